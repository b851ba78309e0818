/*
 * Holds the download database name and version, and the per-type download paths, thread limits and
 * flags, loaded from the "video" PersistCache on first use through a lazily created singleton with
 * double-checked locking. The constructor reads every persisted key, falling back to the same
 * defaults the field initializers carry. Only the two encryption flags can be changed here, and
 * their setters write back to the cache so that a later construction sees the change.
 */
package app.video.config;

import app.download3.DownloadStateListener;
import app.log2.PersistCache;
import download3.DownloadController;
import org.xutils.DbManager.DbUpgradeListener;

public class VideoDbConfig {
    private static VideoDbConfig instance;

    private VideoDbConfig() {
        PersistCache config = PersistCache.getNamed("video");
        // Field initializers run before this constructor body, so the cached values read here
        // overwrite them, and the fallback arguments repeat those defaults; an empty cache leaves
        // videoMaxThread at 1, apkMaxThread at 2 and both game limits at 3.
        dbVersion = config.getInt("DB_CONFIG_DB_VERSION", 0);
        dbName = config.getString("DB_CONFIG_DB_NAME", "video.db");
        videoPath = config.getString("DB_CONFIG_VIDEO_PATH", "");
        audioPath = config.getString("DB_CONFIG_AUDIO_PATH", "");
        apkPath = config.getString("DB_CONFIG_APK_PATH", "");
        gamePath = config.getString("DB_CONFIG_GAME_PATH", "");
        videoMaxThread = config.getInt("DB_CONFIG_VIDEO_MAX_THREAD", 1);
        audioMaxThread = config.getInt("DB_CONFIG_AUDIO_MAX_THREAD", 1);
        apkMaxThread = config.getInt("DB_CONFIG_APK_MAX_THREAD", 2);
        gameMaxThread = config.getInt("DB_CONFIG_GAME_MAX_THREAD", 3);
        gameOfflineMaxThread = config.getInt("DB_CONFIG_GAME_OFFLINE_MAX_THREAD", 3);
        videoEncryptFlag = config.getBoolean("VIDEO_ENCRYPT_FLAG", false);
        audioEncryptFlag = config.getBoolean("AUDIO_ENCRYPT_FLAG", false);
        albumMultiLanguage = config.getBoolean("ALBUM_MULTI_LANGUAGE", true);
        // 与 albumMultiLanguage 读取同一个键
        albumMultiLanguageCopy = config.getBoolean("ALBUM_MULTI_LANGUAGE", true);
    }

    public static VideoDbConfig getInstance() {
        // The unsynchronized first check skips locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (VideoDbConfig.class) {
                if (instance == null) {
                    instance = new VideoDbConfig();
                }
            }
        }
        return instance;
    }

    private int dbVersion = 0;
    private String dbName; // 数据库名称
    private String videoPath; //视频下载路径
    private String audioPath; //音频下载路径
    private String apkPath;   //apk下载路径
    private String gamePath;  //游戏下载路径

    private int videoMaxThread = 1;
    private int audioMaxThread = 1;
    private int apkMaxThread = 2;
    private int gameMaxThread = 3;
    private int gameOfflineMaxThread = 3;
    private int spareThreads = 2;

    private boolean videoEncryptFlag = false; //视频是否加密
    private boolean audioEncryptFlag = false; //音频是否加密
    private boolean albumMultiLanguage = true; //是否支持多语言
    private boolean albumMultiLanguageCopy = true;
    private DownloadStateListener callback;
    private DbUpgradeListener listener;

    private DownloadController store;

    public boolean isAudioEncryptFlag() {
        return audioEncryptFlag;
    }

    /**
     * Updates the in-memory and persisted flag and returns the singleton, allowing chains such as
     * setVideoEncryptFlag(true).setAudioEncryptFlag(true).
     */
    public VideoDbConfig setAudioEncryptFlag(boolean flag) {
        audioEncryptFlag = flag;
        PersistCache.getNamed("video").putBoolean("AUDIO_ENCRYPT_FLAG", audioEncryptFlag);
        return instance;
    }

    public boolean isVideoEncryptFlag() {
        return videoEncryptFlag;
    }

    /**
     * Persists under VIDEO_ENCRYPT_FLAG, the key the constructor reads, so a later construction
     * picks the value up.
     */
    public VideoDbConfig setVideoEncryptFlag(boolean flag) {
        videoEncryptFlag = flag;
        PersistCache.getNamed("video").putBoolean("VIDEO_ENCRYPT_FLAG", videoEncryptFlag);
        return instance;
    }

    public int getApkMaxThread() {
        return apkMaxThread;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public DownloadController getStore() {
        return store;
    }

    public int getGameMaxThread() {
        return gameMaxThread;
    }

    public int getGameOfflineMaxThread() {
        return gameOfflineMaxThread;
    }

    public DownloadStateListener getCallback() {
        return callback;
    }

    public DbUpgradeListener getListener() {
        return listener;
    }

    public int getVideoMaxThread() {
        return videoMaxThread;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isAlbumMultiLanguage() {
        return albumMultiLanguage;
    }

    public boolean isAlbumMultiLanguageCopy() {
        return albumMultiLanguageCopy;
    }

}
