/*
 * Holds the record for one download task, mapped by xUtils' @Table and @Column annotations onto a
 * database table whose unique index covers id together with sourceId. Its fields serve several
 * kinds of content (APK, video, audio and game, per ContentType), and the two nested enums carry
 * int codes with lenient decoders that fall back to a fixed constant. deepCopy overwrites this
 * instance from another one field by field. neccesaryPlayOnMgPlayer combines download type, state
 * and an offline content id into one yes/no answer. equals and hashCode define identity from a
 * handful of id and name fields, with the language comparison handed to DownloadPaths.
 */
package com.ralbetec.jalnoren.android.download;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.download4.DownloadPaths;
import state.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Objects;

/**
 * 下载对象
 * <p/>
 * autoResume，autoRename是保存在数据库中的，注意单词的细节。
 */
@Table(name = "com_ralbetec_jalnoren_android_download_DownloadInfo", onCreated = "CREATE UNIQUE INDEX index_name ON com_ralbetec_jalnoren_android_download_DownloadInfo(id,sourceId)")
@Keep
public class DownloadInfo {
    /**
     * Primary key of the row (isId = true); the unique index declared on the table pairs it with
     * sourceId, so two rows may share an id only if their sourceId differs.
     */
    @Column(name = "id", isId = true)
    private long id;//Apk：id

    /**
     * Compared against the literal "mg" in neccesaryPlayOnMgPlayer; any other value, including
     * null, makes that check return false.
     */
    @Column(name = "downloadType")
    private String downloadType;//下载的类型，如mg

    @Column(name = "isNeedResumeDown")
    private boolean isNeedResumeDown;//是否需要恢复下载

    @Column(name = "youkuId")
    private String youkuId;//优酷视频长下载id

    @Column(name = "headDuration")
    private int headDuration;//视频头部长度

    @Column(name = "footDuration")
    private int footDuration;//视频尾部长度

    @Column(name = "fileType")
    private int fileType;

    @Column(name = "albumId")
    private int albumId;//album

    @Column(name = "albumName")
    private String albumName;//album

    @Column(name = "albumImage")
    private String albumImage;//album

    @Column(name = "albumDescribe")
    private String albumDescribe;//album

    @Column(name = "albumNumber")
    private int albumNumber;//album

    @Column(name = "albumFileLength")
    private long albumFileLength;//album

    @Column(name = "albumSource")
    private String albumSource;//album

    @Column(name = "albumPriceInfo")
    private String albumPriceInfo;

    @Column(name = "albumSubTitle")
    private String albumSubTitle;

    @Column(name = "no")
    private int no;//当前第几集,album

    @Column(name = "date")
    private long date;

    /**
     * New instances start as WAITING; neccesaryPlayOnMgPlayer only answers true once this is
     * FINISHED.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.WAITING;

    @Column(name = "downloadUrl")
    private String downloadUrl;

    @Column(name = "fileName")
    private String fileName;

    @Column(name = "fileSavePath")
    private String fileSavePath;

    @Column(name = "progress")
    private long progress;

    @Column(name = "fileLength")
    private long fileLength;

    @Column(name = "autoResume")
    private boolean autoResume;

    @Column(name = "autoRename")
    private boolean autoRename;

    @Column(name = "iconPath")
    private String iconPath;

    @Column(name = "packageName")
    private String packageName;

    @Column(name = "appName")
    private String appName;

    @Column(name = "speed")
    private long speed;

    @Column(name = "style")
    private String style;//跳转标识

    @Column(name = "banner_position")
    private int banner_position;

    /**
     * Starts as APK and is part of both equals and hashCode; equals also passes the other object's
     * value to DownloadPaths.isSameLanguage.
     */
    @Column(name = "type")
    private ContentType type = ContentType.APK;     //标记下载类型

    /**
     * Second half of the table's unique index with id; also compared in equals and hashed in
     * hashCode.
     */
    @Column(name = "sourceId")
    private String sourceId;//相当于id

    @Column(name = "videoToken")
    private String videoToken;//优酷的videoToken

    @Column(name = "videoName")
    private String videoName;//视频名称

    @Column(name = "videoType")
    private int videoType;//优酷视频分类

    /**
     * Starts as "360" rather than null, so a freshly built object already has a definition string;
     * deepCopy overwrites it with the source's value, null included.
     */
    @Column(name = "videoDefinition")
    private String videoDefinition="360";//优酷视频清晰度

    @Column(name = "audioId")
    private String audioId;

    @Column(name = "audioName")
    private String audioName;

    @Column(name = "audioRateKey")
    private String audioRateKey;

    @Column(name = "audioPolicyId")
    private String audioPolicyId;

    @Column(name = "audioPlayLength")
    private String audioPlayLength;

    @Column(name = "audioHeadDuration")
    private int audioHeadDuration;

    @Column(name = "audioAlbumId")
    private long audioAlbumId;

    @Column(name = "audioAlbumName")
    private String audioAlbumName;

    @Column(name = "audioContentUrl")
    private String audioContentUrl;

    @Column(name = "audioSecondName")
    private String audioSecondName;

    @Column(name = "audioUrlSourceType")
    private int audioUrlSourceType;

    @Column(name = "playCount")
    private String playCount;

    @Column(name = "page")
    private String page;

    @Column(name = "mgVideoId")
    private String mgVideoId;

    @Column(name = "price")
    private double price;

    @Column(name = "vipPrice")
    private double vipPrice;

    @Column(name = "publishType")
    private int publishType;

    /**
     * deepCopy does not assign this field, so after a copy it keeps whatever this instance already
     * held.
     */
    @Column(name = "downloadPolicyId")
    private String downloadPolicyId;//下载的策略id

    /**
     * sysTag and bundleType start as empty strings, not null; deepCopy copies sysTag but leaves
     * bundleType untouched.
     */
    @Column(name = "sysTag")
    private String sysTag = "";

    @Column(name = "bundleType")
    private String bundleType = "";

    /**
     * Compared in equals but not included in hashCode.
     */
    @Column(name = "gameId")
    private String gameId;    // 游戏ID

    @Column(name = "gameName")
    private String gameName;    // 游戏名称

    @Column(name = "gameExtractPath")
    private String gameExtractPath;

    @Column(name = "gameLogoUrl")
    private String gameLogoUrl = "";
    /**
     * 游戏版本
     */
    @Column(name = "gameVersion")
    private String gameVersion = "";

    //游戏的版本id
    @Column(name = "gameVersionId")
    private int gameVersionId = 0;

    /**
     * Game download mode stored with an int code: CACHE is 0 and OFFLINE is 1.
     */
    public enum GameDownloadMode {
        //缓存下载
        CACHE(0),
        //离线下载
        OFFLINE(1);
        /**
         * The int code returned by value(); valueOf(int) maps it back to a constant.
         */
        private final int type;

        GameDownloadMode(int type) {
            this.type = type;
        }

        /**
         * Decodes an int code; anything other than 0 or 1 falls back to CACHE, so for example
         * valueOf(5) and valueOf(-1) both return CACHE. Being an int overload, it sits beside the
         * enum's built-in valueOf(String) without replacing it.
         */
        public static GameDownloadMode valueOf(int value) {
            switch (value) {
                case 0:
                    return CACHE;
                case 1:
                    return OFFLINE;
                default:
                    return CACHE;
            }
        }

        /**
         * Returns the code given in the constructor, so valueOf(m.value()) == m holds for both
         * constants.
         */
        public int value() {
            return this.type;
        }

    }

    /**
     * Defaults to CACHE, which is also the value valueOf(int) falls back to for unknown codes.
     */
    @Column(name = "gameDownloadMode")
    private GameDownloadMode gameDownloadMode = GameDownloadMode.CACHE;


    /**
     * Compared in equals through DownloadPaths.isSameLanguage rather than by string equality, and
     * left out of hashCode.
     */
    @Column(name = "language")
    private String language = "zh";   //语言，"zh"表示普通话

    /**
     * Starts as an empty string, so neccesaryPlayOnMgPlayer stays false until a non-empty id is
     * set.
     */
    @Column(name = "mgOfflineContentId")
    private String mgOfflineContentId = "";

    @Column(name = "standardTypes")
    private int standardTypes;

    private boolean isAddTaskDirectly = false;//是否直接添加到任务

    private boolean isRemoved = false;//标记是否删除

    /**
     * The field initializer has already set albumType to APK before this body runs, so albumType
     * is APK on a new instance either way.
     */
    public DownloadInfo() {
        this.albumType = ContentType.APK;
    }

    /**
     * Assigns almost every persisted field from info, sharing String and enum references rather
     * than cloning them; info must not be null. Fields it does not touch (bundleType,
     * downloadPolicyId, duration, isAddTaskDirectly, isRemoved) keep this object's values. For
     * example, copying from an info with bundleType "x" into a target holding "" leaves the target
     * at "". Because id and sourceId are copied too, the target takes on the source's database
     * identity.
     */
    public void deepCopy(DownloadInfo info) {
        this.id = info.id;
        this.albumType = info.albumType;
        this.albumId = info.albumId;
        this.albumName = info.albumName;
        this.albumImage = info.albumImage;
        this.albumDescribe = info.albumDescribe;
        this.albumNumber = info.albumNumber;
        this.albumFileLength = info.albumFileLength;
        this.albumSource = info.albumSource;
        this.albumPriceInfo = info.albumPriceInfo;
        this.albumSubTitle=info.albumSubTitle;
        this.no = info.no;
        this.date = info.date;
        this.state = info.state;
        this.downloadUrl = info.downloadUrl;
        this.fileName = info.fileName;
        this.fileSavePath = info.fileSavePath;
        this.progress = info.progress;
        this.fileLength = info.fileLength;
        this.autoResume = info.autoResume;
        this.autoRename = info.autoRename;
        this.iconPath = info.iconPath;
        this.packageName = info.packageName;
        this.appName = info.appName;
        this.speed = info.speed;
        this.style = info.style;
        this.banner_position = info.banner_position;
        this.type = info.type;
        this.sourceId = info.sourceId;
        this.videoToken = info.videoToken;
        this.videoName = info.videoName;
        this.videoType = info.videoType;
        this.videoDefinition = info.videoDefinition;
        this.audioId = info.audioId;
        this.audioName = info.audioName;
        this.audioRateKey = info.audioRateKey;
        this.audioPolicyId = info.audioPolicyId;
        this.audioPlayLength = info.audioPlayLength;
        this.audioHeadDuration = info.audioHeadDuration;
        this.audioAlbumId = info.audioAlbumId;
        this.audioAlbumName = info.audioAlbumName;
        this.audioContentUrl = info.audioContentUrl;
        this.audioSecondName = info.audioSecondName;
        this.audioUrlSourceType = info.audioUrlSourceType;
        this.playCount = info.playCount;
        this.page = info.page;
        this.mgVideoId = info.mgVideoId;
        this.downloadType = info.downloadType;
        this.isNeedResumeDown = info.isNeedResumeDown;
        this.youkuId=info.youkuId;
        this.headDuration=info.headDuration;
        this.footDuration=info.footDuration;
        this.fileType=info.fileType;
        this.price=info.price;
        this.vipPrice=info.vipPrice;
        this.publishType=info.publishType;
        this.sysTag=info.sysTag;

        // Game fields, including the enum mode; a null gameDownloadMode on info is copied as null,
        // overriding the CACHE default.
        this.gameId = info.gameId;
        this.gameName = info.gameName;
        this.gameExtractPath = info.gameExtractPath;
        this.gameLogoUrl = info.gameLogoUrl;
        this.gameVersion = info.gameVersion;
        this.gameVersionId = info.gameVersionId;
        this.gameDownloadMode = info.gameDownloadMode;

        // language and the offline content id are copied as-is, so the copy gives the same
        // neccesaryPlayOnMgPlayer result as info whenever downloadType and state match too.
        this.language = info.language;
        this.mgOfflineContentId = info.mgOfflineContentId;
        this.standardTypes = info.standardTypes;

    }

    public ContentType getType() {
        return type;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

     /**
      * Kind of content a download holds, each with a fixed int code from 0 (APK) to 3 (GAME); used
      * for both the type and albumType fields.
      */
     public enum ContentType {
        //APK
        APK(0),
        //视频
        VIDEO(1),
        //音频
        AUDIO(2),
        //游戏
        GAME(3);




        /**
         * The int code exposed by value() and read back by valueOf(int).
         */
        private final int type;

        ContentType(int type) {
            this.type = type;
        }

        /**
         * Decodes an int code; values outside 0..3 fall back to VIDEO, not APK. For example
         * valueOf(2) gives AUDIO but valueOf(7) gives VIDEO, which differs from the APK default of
         * the type and albumType fields.
         */
        public static ContentType valueOf(int value) {
            switch (value) {
                case 0:
                    return APK;
                case 1:
                    return VIDEO;
                case 2:
                    return AUDIO;
                case 3:
                    return GAME;
                default:
                    return VIDEO;
            }
        }

        /**
         * Returns the constructor's code; valueOf(t.value()) == t holds for all four constants.
         */
        public int value() {
            return this.type;
        }
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

     public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioRateKey() {
        return audioRateKey;
    }

    public void setAudioRateKey(String audioRateKey) {
        this.audioRateKey = audioRateKey;
    }

    public String getAudioPolicyId() {
        return audioPolicyId;
    }

    public void setAudioPolicyId(String audioPolicyId) {
        this.audioPolicyId = audioPolicyId;
    }

    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public int getAudioHeadDuration() {
        return audioHeadDuration;
    }

    public void setAudioHeadDuration(int audioHeadDuration) {
        this.audioHeadDuration = audioHeadDuration;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

     public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getMgVideoId() {
        return mgVideoId;
    }

    public void setMgVideoId(String mgVideoId) {
        this.mgVideoId = mgVideoId;
    }

    /**
     * Writes the isNeedResumeDown column; isNeedResumeDown() below is its reader.
     */
    public void setNeedResumeDown(boolean needResumeDown) {
        isNeedResumeDown = needResumeDown;
    }

    public boolean isNeedResumeDown() {
        return isNeedResumeDown;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public int getHeadDuration() {
        return headDuration;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public int getFootDuration() {
        return footDuration;
    }

    public void setFootDuration(int footDuration) {
        this.footDuration = footDuration;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public int getAlbumNumber() {
        return albumNumber;
    }

    public void setAlbumNumber(int albumNumber) {
        this.albumNumber = albumNumber;
    }

    public long getAlbumFileLength() {
        return albumFileLength;
    }

    public void setAlbumFileLength(long albumFileLength) {
        this.albumFileLength = albumFileLength;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * Backed by the albumType field declared further down, which is separate from type although
     * both use ContentType.
     */
    public ContentType getAlbumType() {
        return albumType;
    }

    public void setAlbumType(ContentType albumType) {
        this.albumType = albumType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAlbumPriceInfo() {
        return albumPriceInfo;
    }

    public void setAlbumPriceInfo(String albumPriceInfo) {
        this.albumPriceInfo = albumPriceInfo;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public void setAlbumSubTitle(String albumSubTitle) {
        this.albumSubTitle = albumSubTitle;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getBanner_position() {
        return banner_position;
    }

    public void setBanner_position(int banner_position) {
        this.banner_position = banner_position;
    }

    /**
     * Backed by the duration column declared below; deepCopy does not copy this value.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Declared after the methods but still a mapped column; its APK initializer runs before the
     * constructor body, which sets the same value again.
     */
    @Column(name = "albumType")
    private ContentType albumType = ContentType.APK;

    /**
     * Not assigned in deepCopy, so a copied object keeps its own duration.
     */
    @Column(name = "duration")
    private int duration;

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /**
     * Reads an unpersisted flag, so after the object is rebuilt from a database row this reports
     * the default false.
     */
    public boolean isAddTaskDirectly() {
        return isAddTaskDirectly;
    }

    public void setAddTaskDirectly(boolean addTaskDirectly) {
        isAddTaskDirectly = addTaskDirectly;
    }

    /**
     * Only changes the in-memory flag; it has no column, so nothing about removal is stored
     * through this field.
     */
    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getSysTag() {
        return sysTag;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public String getBundleType() {
        return bundleType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameExtractPath() {
        return gameExtractPath;
    }

    public void setGameExtractPath(String gameExtractPath) {
        this.gameExtractPath = gameExtractPath;
    }

    public String getGameLogoUrl() {
        return gameLogoUrl;
    }

    public void setGameLogoUrl(String gameLogoUrl) {
        this.gameLogoUrl = gameLogoUrl;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getGameVersionId() {
        return gameVersionId;
    }

    public void setGameVersionId(int gameVersionId) {
        this.gameVersionId = gameVersionId;
    }

    public GameDownloadMode getGameDownloadMode() {
        return gameDownloadMode;
    }

    public void setGameDownloadMode(GameDownloadMode gameDownloadMode) {
        this.gameDownloadMode = gameDownloadMode;
    }
    //判断视频是否需要在mg播放器上面播放
    public boolean neccesaryPlayOnMgPlayer() {
        // All three conditions must hold: downloadType exactly "mg", state FINISHED, and a
        // non-empty mgOfflineContentId. "mg".equals and TextUtils.isEmpty both accept null, so a
        // null downloadType or content id gives false instead of throwing. For example, an "mg"
        // download that is FINISHED but still has the default "" content id returns false.
        return "mg".equals(downloadType) && state == DownloadState.FINISHED && !TextUtils.isEmpty(mgOfflineContentId);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMgOfflineContentId() {
        return mgOfflineContentId;
    }

    public void setMgOfflineContentId(String mgOfflineContentId) {
        this.mgOfflineContentId = mgOfflineContentId;
    }

    public int getStandardTypes() {
        return standardTypes;
    }

    public void setStandardTypes(int standardTypes) {
        this.standardTypes = standardTypes;
    }

    /**
     * Two records are equal when packageName, appName, type, sourceId, audioId and gameId all
     * match (nulls matching nulls) and DownloadPaths.isSameLanguage accepts the two language
     * values. Fields such as id, state or progress play no part, so the same content at different
     * stages of downloading compares equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity check first, so an object is always equal to itself even when isSameLanguage
        // would reject its language against itself.
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass is never equal to a
        // plain DownloadInfo.
        if (o == null || getClass() != o.getClass()) return false;
        DownloadInfo that = (DownloadInfo) o;

        if (!Objects.equals(packageName, that.packageName)) return false;
        if (!Objects.equals(appName, that.appName)) return false;
        // type is an enum, so reference comparison is enough here.
        if (type != that.type) return false;
        if (!Objects.equals(sourceId, that.sourceId)) return false;
        if (!Objects.equals(audioId, that.audioId)) return false;
        if (!Objects.equals(gameId,that.gameId)) return false;
        // Runs last, only once every id and name field has matched; it receives the other object's
        // type and not this one's, which equals already proved identical at this point.
        return DownloadPaths.isSameLanguage(language,that.language,that.type);
    }

    @Override
    public int hashCode() {
        // Hashes only the first five fields compared in equals; gameId and language stay out. This
        // keeps equal objects on equal hashes as long as every hashed field is also compared in
        // equals, so any field added here must be checked there too.
        return Objects.hash(packageName, appName, type, sourceId, audioId);
    }
}
