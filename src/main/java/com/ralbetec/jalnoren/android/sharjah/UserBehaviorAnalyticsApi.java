/*
 * Builds analytics records for user actions such as page paths, album clicks, media playback,
 * downloads, play errors, course actions and free-form reports, and hands them to the SDK's
 * user-behavior logic. Most report methods fill a UserBehaviorEntry with the current session id,
 * an event code, an argument map filtered through checkSaveMapArgs and checkSaveMap, and a
 * creation time, then write it at once through writeUserBehaviorToList. Page-path records and the
 * two album-click methods instead queue entries per page key in userBehaviorEntryMap. Those
 * entries are written later, when pushVerifyDataToList or exitPushVerifyDataToList flushes the
 * key, or when a newer exposure entry replaces an older one. Both maps are created lazily on the
 * first add and set back to null by exitPushVerifyDataToList, so the readers in this class check
 * for null before touching them.
 */
package com.ralbetec.jalnoren.android.sharjah;

import android.text.TextUtils;

import com.ralbetec.jalnoren.android.sharjah.entry.EventArgsEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.ImmutableArgsEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.PagePathDataEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserBehaviorEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserPathDataEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserReadEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Each instance keeps two page-keyed maps: queued behavior entries waiting for a flush, and the
 * path data that pagePathRecord stores when asked to.
 */
public class UserBehaviorAnalyticsApi {

    //在页面中待处理的list
    public HashMap<String, List<UserBehaviorEntry>> userBehaviorEntryMap;

    //在页面中的路径数据
    public HashMap<String, UserPathDataEntry> userPathDataEntryMap;

    /**
     * Stores the path under its page key, replacing any earlier path for that key. The map is
     * created even when the key is null or empty, and in that case nothing is stored.
     */
    public synchronized void addUserPathDataEntryMapItem(String key, UserPathDataEntry item) {
        if (userPathDataEntryMap == null) {
            userPathDataEntryMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            userPathDataEntryMap.put(key, item);
        }
    }

    /**
     * Queues an entry under a page key. When the key already holds a non-empty list, the entry is
     * appended. If both the new entry and the list's last entry have an empty event code (exposure
     * records), the older one is first given its stay time and written as a page jump, then
     * dropped, so a run of exposures keeps only the newest. When the key is new or its list is
     * empty, a fresh list is made, and a non-empty exitEventCode flushes that other key.
     */
    public synchronized void addUserBehaviorEntryMapItem(String key, String exitEventCode, UserBehaviorEntry item) {
        if (userBehaviorEntryMap == null) {
            userBehaviorEntryMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            // containsKey alone does not decide the branch: a key left with an empty list by
            // clearSpecialPageInfo falls through to the new-list code below.
            if (userBehaviorEntryMap.containsKey(key)){
                int count = userBehaviorEntryMap.get(key).size();
                if (count > 0){
                    List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(key);
                    if (userBehaviorEntryList != null){
                        UserBehaviorEntry lastItem = null;
                        // An empty event code marks an exposure record, and only then is the
                        // previous last entry considered for replacement.
                        if (TextUtils.isEmpty(item.getEventCode())){//当请求是曝光动作请求时，替换这个集合中最后一条数据如果是曝光动作请求
                            lastItem = userBehaviorEntryList.get(count-1);
                            if (lastItem != null && TextUtils.isEmpty(lastItem.getEventCode())){
                                // The replaced exposure's stay time is the gap between the two
                                // creation times in whole seconds, so 10_000 ms and 25_500 ms give
                                // 15. Math.abs keeps the value non-negative when the new entry is
                                // the older one.
                                int sencondCount = (int) (Math.abs(item.getCreateDate() - lastItem.getCreateDate()) / 1000);
                                lastItem.getRead().setPageSecond(sencondCount);
                                // The replaced exposure is written before it is removed, so it is
                                // reported rather than lost.
                                writeUserBehaviorToList(lastItem, "event_type_page_jump");
                            }
                        }
                        // The new entry is appended first and lastItem removed after. lastItem
                        // stays null unless both records are exposures, so in every other case the
                        // list only grows.
                        userBehaviorEntryList.add(item);
                        if (lastItem != null && TextUtils.isEmpty(lastItem.getEventCode())){//当请求是曝光动作请求时，替换这个集合中最后一条数据如果是曝光动作请求
                            userBehaviorEntryList.remove(lastItem);
                        }
                    }
                    // Returning here skips the exitEventCode flush, which runs only when a list is
                    // first created for the key.
                    return;
                }
            }
            // Reached for a new key, or for one whose list was emptied by clearSpecialPageInfo.
            List<UserBehaviorEntry> usList = new ArrayList<>();
            usList.add(item);
            userBehaviorEntryMap.put(key, usList);
            // exitEventCode names another key whose queue is written and removed once this key's
            // list exists. An empty code flushes nothing.
            if (!TextUtils.isEmpty(exitEventCode)) {
                pushVerifyDataToList(exitEventCode);
            }
        }
    }

    /**
     * Removes the exposure entries of one page key, but only when the whole list is exposures. For
     * example, [exposure, exposure] becomes empty, while [exposure, click] is left untouched. The
     * emptied list stays in the map, so the next add for that key starts a new list.
     */
    private void clearSpecialPageInfo(String specialCode) {
        if (userBehaviorEntryMap != null && userBehaviorEntryMap.containsKey(specialCode)) {
            List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(specialCode);
            if (userBehaviorEntryList != null) {
                // The first pass decides for the whole list. The second pass removes through the
                // iterator, so the list can change during the walk without a
                // ConcurrentModificationException.
                boolean isOnlyExpose = true;
                for(UserBehaviorEntry userBehaviorEntry : userBehaviorEntryList){
                    String eventCode = userBehaviorEntry.getEventCode();
                    if (!TextUtils.isEmpty(eventCode)) {//判断是否全部为曝光记录
                        isOnlyExpose = false;
                        break;
                    }
                }

                Iterator<UserBehaviorEntry> iterator = userBehaviorEntryList.iterator();
                while (iterator.hasNext()) {
                    UserBehaviorEntry userBehaviorEntry = iterator.next();
                    String eventCode = userBehaviorEntry.getEventCode();
                    if (isOnlyExpose) {//判断是否全部为曝光记录
                        if(TextUtils.isEmpty(eventCode)){
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Final flush: each listed key is written out, then both maps are emptied and set to null.
     * Entries under keys not named in eventCodes are discarded without being written. eventCodes
     * must be non-null, because the for-each reads it directly.
     */
    public void exitPushVerifyDataToList(List<String> eventCodes) {
        for (String eventCode : eventCodes) {
            pushVerifyDataToList(eventCode);
        }
        if (userBehaviorEntryMap != null) {
            userBehaviorEntryMap.clear();
            userBehaviorEntryMap = null;
        }
        if (userPathDataEntryMap != null) {
            userPathDataEntryMap.clear();
            userPathDataEntryMap = null;
        }
    }

    /**
     * Writes every queued entry of one key, then removes the key. Each entry's stay time runs from
     * its creation date to one shared now, in whole seconds, so an entry created 60_000 ms earlier
     * gets 60. Entries with an event code go out as data-check records and exposures go out as
     * page jumps.
     */
    public void pushVerifyDataToList(final String eventCode) {
        if (userBehaviorEntryMap != null) {
            List<UserBehaviorEntry> mapList = userBehaviorEntryMap.get(eventCode);
            // The clock is read once, so every entry of the key is timed against the same instant.
            long pageSecondLong = System.currentTimeMillis();
            if (mapList != null && !mapList.isEmpty()) {
                for (UserBehaviorEntry userBehaviorEntry:mapList){
                    int sencondCount = (int) (Math.abs(pageSecondLong - userBehaviorEntry.getCreateDate()) / 1000);//页面停留时间
                    // An entry without a read part is still written, just without a stay time.
                    if (userBehaviorEntry.getRead() != null) {
                        userBehaviorEntry.getRead().setPageSecond(sencondCount);
                    }
                    //退出页面时，全部数据标记为校验数据
                    String eventType = "event_type_data_check";
                    if (TextUtils.isEmpty(userBehaviorEntry.getEventCode())){//当请求是曝光动作请求时，替换这个集合中最后一条数据如果是曝光动作请求
                        eventType = "event_type_page_jump";
                    }
                    writeUserBehaviorToList(userBehaviorEntry, eventType);
                }
            }
            // Runs even when the list was absent or empty, so the key is always gone afterwards.
            userBehaviorEntryMap.remove(eventCode);
        }
    }

    /**
     * Every report stamps this id on its entry. An empty id makes writeUserBehaviorToList drop the
     * entry.
     */
    private String getCurrentSessionId() {
        return SharjahSDK.getInstance().getCurrentSessionId();
    }

    /**
     * Hands an entry to the user-behavior logic and, when the config enables development-history
     * analytics, to the development-history logic as well. Null entries and entries with an empty
     * session id are ignored.
     */
    private void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry, String eventType) {
        if (userBehaviorEntry == null || TextUtils.isEmpty(userBehaviorEntry.getSessionID())) {
            return;
        }
        // The clone is made before the user-behavior logic receives the original, and that
        // separate object is what the development-history path gets.
        UserBehaviorEntry cloneUserBehaviorEntry = (UserBehaviorEntry) userBehaviorEntry.clone();
        SharjahSDK.getInstance().getBusinessAnalytics().getUserBehaviorLogic().writeUserBehaviorToList(userBehaviorEntry, eventType);
        // The config flag is read on every write, so a change takes effect from the next entry.
        if (SharjahSDK.getInstance().getSharjahConfigBuild().isOpenDevelopmentHistoryAnalytics()) {
            SharjahSDK.getInstance().getBusinessAnalytics().getDevelopmentHistoryLogic().syncFilterDevelopmentHistoryToList(cloneUserBehaviorEntry, eventType);
        }
    }


    /**
     * 专辑点击上报
     *
     * @param eventCode       事件code
     * @param pageCode        业务code
     * @param columnId        栏目ID
     * @param sharjahId       专辑ID
     * @param sourceSection   上一页事业部code
     * @param sourcePageCode  上一页业务code
     * @param sourceAreaCode  上一页区域code
     * @param sourceNavCode   上一页导航code
     * @param targetSection   当前页事业部code
     * @param targetPageCode  当前页业务code
     * @param targetAreaCode  当前页区域code
     * @param targetNavCode   当前页导航code
     * @param eventArgsEntry  自定义入参
     */
    public void customTopicClick(String eventCode, String pageCode, int columnId,
                                 int sharjahId, String sourceSection, String sourcePageCode, String sourceAreaCode, String sourceNavCode,
                                 String targetSection, String targetPageCode, String targetAreaCode, String targetNavCode, Map<String, String> eventArgsEntry) {
        // All four source and target section and page codes are required, and a missing one
        // silently drops the click. Area and nav codes may be empty.
        if (TextUtils.isEmpty(sourceSection)) {
            return;
        }
        if (TextUtils.isEmpty(sourcePageCode)) {
            return;
        }
        if (TextUtils.isEmpty(targetSection)) {
            return;
        }
        if (TextUtils.isEmpty(targetPageCode)) {
            return;
        }

        UserPathDataEntry userPathDataEntry = new UserPathDataEntry();
        PagePathDataEntry sourceEntity = createPagePathDataEntry(sourceSection, sourcePageCode, sourceAreaCode, sourceNavCode);
        PagePathDataEntry targetEntity = createPagePathDataEntry(targetSection, targetPageCode, targetAreaCode, targetNavCode);
        String soure = "";
        if (sourceEntity != null) {
            soure = sourceEntity.toString();
        }
        String target = "";
        if (targetEntity != null) {
            target = targetEntity.toString();
        }
        // A click whose source and target have the same toString form, ignoring case, is not a
        // page change and is dropped.
        if (soure.equalsIgnoreCase(target)) {
            return;
        }
        userPathDataEntry.setSource(sourceEntity);
        userPathDataEntry.setTarget(targetEntity);

        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setPathData(userPathDataEntry);
        userBehaviorEntry.setEventCode(eventCode);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        // Numeric ids pass through String.valueOf, so they are never empty and are always stored,
        // 0 included.
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "ColumnID", String.valueOf(columnId));
        // Caller arguments are merged after the fixed ones, so a valid caller key such as AlbumID
        // overwrites the built-in value.
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setSharjahId(sharjahId);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        // All-zero read data gives state "0" and a zero stay time. The stay time is filled in
        // later, when the entry is flushed or replaced.
        UserReadEntry userReadEntry = createUserReadEntry(0, 0, 0, 0, 0, 0);
        userBehaviorEntry.setRead(userReadEntry);
        // Dropping the key first discards anything already queued for this page, without writing
        // it, so the click becomes the first entry of a new list.
        if (userBehaviorEntryMap != null) {
            userBehaviorEntryMap.remove(pageCode);
        }
        // The empty exitEventCode means creating this list flushes no other page.
        addUserBehaviorEntryMapItem(pageCode, "", userBehaviorEntry);
    }

    /**
     * 搜索媒体资源入口
     *
     * @param eventCode
     * @param name     搜索内容
     * @param eventArgsEntry
     */
    public void customMediaToSearch(String eventCode, String name, Map<String, String> eventArgsEntry) {
        // Written at once as a normal event, with no path or read data. An empty search name is
        // left out of the arguments.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);

        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "Name", name);
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * 打开小程序
     *
     * @param eventCode
     * @param appName
     * @param appKey
     * @param appId
     * @param eventArgsEntry
     */
    public void openToMiniProgram(String eventCode, String appName, String appKey, String appId, Map<String, String> eventArgsEntry) {
        // Uses the same immediate path as the search report. Each of the three app fields is kept
        // only when it is non-empty.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);

        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AppName", appName);
        checkSaveMapArgs(eventArgsEntryNew, "AppKey", appKey);
        checkSaveMapArgs(eventArgsEntryNew, "AppID", appId);
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * 视频播放统计
     *
     * @param eventCode       事件code
     * @param pageCode        业务code
     * @param sharjahId         视频ID
     * @param readSecond      播放时长
     * @param albumId         专辑ID
     * @param bitType        视频码率类型
     * @param cloudId         视频云端ID
     * @param playNet         播放网络
     * @param categoryId      视频类别ID
     * @param fileSize        文件大小
     * @param orderNum        播放序号
     * @param sourceSection   上一页事业部code
     * @param sourcePageCode  上一页业务code
     * @param sourceAreaCode  上一页区域code
     * @param sourceNavCode   上一页导航code
     * @param targetSection   当前页事业部code
     * @param targetPageCode  当前页业务code
     * @param targetAreaCode  当前页区域code
     * @param targetNavCode   当前页导航code
     * @param eventTime       事件发生时间
     * @param startCount      播放状态
     * @param totalPlayTime   累积播放时长
     * @param orderNumCount   播放序号计数
     * @param state           滑动次数
     * @param eventArgsEntry  自定义入参
     */
    public void customPlayVideoCount(String eventCode, String pageCode, int sharjahId, int readSecond, int albumId, String bitType,
                                     String cloudId, int playNet, int categoryId, long fileSize, int orderNum, String sourceSection,
                                     String sourcePageCode, String sourceAreaCode, String sourceNavCode, String targetSection,
                                     String targetPageCode, String targetAreaCode, String targetNavCode, long eventTime,
                                     int startCount, int totalPlayTime, int orderNumCount, int state, Map<String, String> eventArgsEntry) {
        // Requires the same four codes as the click methods but has no same-page check, so a play
        // whose source and target are equal is still recorded.
        if (TextUtils.isEmpty(sourceSection)) {
            return;
        }
        if (TextUtils.isEmpty(sourcePageCode)) {
            return;
        }
        if (TextUtils.isEmpty(targetSection)) {
            return;
        }
        if (TextUtils.isEmpty(targetPageCode)) {
            return;
        }
        // Before the play is written, this page's queue loses its exposure entries if it holds
        // nothing else.
        clearSpecialPageInfo(pageCode);
        UserPathDataEntry userPathDataEntry = new UserPathDataEntry();
        PagePathDataEntry sourceEntity = createPagePathDataEntry(sourceSection, sourcePageCode, sourceAreaCode, sourceNavCode);
        PagePathDataEntry targetEntity = createPagePathDataEntry(targetSection, targetPageCode, targetAreaCode, targetNavCode);
        userPathDataEntry.setSource(sourceEntity);
        userPathDataEntry.setTarget(targetEntity);

        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setPathData(userPathDataEntry);
        userBehaviorEntry.setEventCode(eventCode);
        // State follows createUserReadEntry's rule: startCount 1 gives "1", and otherwise
        // totalPlayTime and orderNumCount pick "2/3", "1/3" or "0". The stay time is the seconds
        // since eventTime, so an eventTime 5_000 ms ago gives 5. The state argument goes in as the
        // scroll count.
        UserReadEntry userReadEntry = createUserReadEntry(readSecond, startCount, totalPlayTime, orderNumCount, (int) (Math.abs(System.currentTimeMillis() - eventTime) / 1000), state);
        userBehaviorEntry.setRead(userReadEntry);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "MediaID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", cloudId);
        checkSaveMapArgs(eventArgsEntryNew, "BitType", bitType);
        // File size is divided once by 1024 before it is stored.
        checkSaveMapArgs(eventArgsEntryNew, "FileSize", getMbFileSize(fileSize));
        checkSaveMapArgs(eventArgsEntryNew, "No", String.valueOf(orderNum));
        checkSaveMapArgs(eventArgsEntryNew, "CategoryID", String.valueOf(categoryId));
        checkSaveMapArgs(eventArgsEntryNew, "PlayNet", String.valueOf(playNet));

        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setSharjahId(sharjahId);

        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        // The creation date is the caller's event time, not now as in the click and report
        // methods.
        userBehaviorEntry.setCreateDate(eventTime);

        // Written directly as a play event, so it never enters the page queue.
        writeUserBehaviorToList(userBehaviorEntry, "event_type_play");
    }

    /**
     * 视频播放统计
     *
     * @param eventCode       事件code
     * @param sharjahId         视频ID
     * @param albumId         视频 专辑ID
     * @param audioId         视频 单品ID
     * @param cloudId         视频云端ID
     * @param fileSize        文件大小
     * @param bitRate        视频码率
     * @param eventTime       事件发生时间
     * @param startCount      播放次数
     * @param totalPlayTime   累积播放时长
     * @param readSecond      时长
     * @param eventArgsEntry  自定义入参
     */
    public void customPlayVideoSoundModeCount(String eventCode, int sharjahId, int albumId, int audioId,int readSecond, String bitRate,
                                              String cloudId, int playNet, long fileSize, long eventTime, int startCount, int totalPlayTime, int orderNum, Map<String, String> eventArgsEntry) {
        // Works like customPlayVideoCount, but without path data or required codes. The scroll
        // count is fixed at 0, and orderNum takes the order-count slot in the state rule.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        UserReadEntry userReadEntry = createUserReadEntry(readSecond, startCount, totalPlayTime, orderNum, (int) (Math.abs(System.currentTimeMillis() - eventTime) / 1000), 0);
        userBehaviorEntry.setRead(userReadEntry);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "MediaID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        checkSaveMapArgs(eventArgsEntryNew, "AudioID", String.valueOf(audioId));
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", cloudId);
        checkSaveMapArgs(eventArgsEntryNew, "BitRate", bitRate);
        checkSaveMapArgs(eventArgsEntryNew, "FileSize", getMbFileSize(fileSize));
        checkSaveMapArgs(eventArgsEntryNew, "PlayNet", String.valueOf(playNet));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        // The entry's own id is audioId, while the MediaID argument carries sharjahId.
        userBehaviorEntry.setSharjahId(audioId);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(eventTime);

        writeUserBehaviorToList(userBehaviorEntry, "event_type_play");
    }

    /**
     * 视频下载
     * @param eventCode      事件code
     * @param id         视频ID
     * @param cloudId         视频云端ID
     * @param categoryId      视频类别ID
     * @param fileSize        文件大小
     * @param bitType         视频码率类型
     * @param eventTime       事件发生时间
     * @param eventArgsEntry  自定义入参
     * @param state           枚举 播放状态表示
     */
    public void customVideoDownloadCount(String eventCode, int id, int albumId, String bitType,
                                         String cloudId, int playNet, int categoryId, long fileSize, long eventTime, int state,
                                         Map<String, String> eventArgsEntry) {

        // The download state goes into the startCount slot of createUserReadEntry with the play
        // counters at 0. So state 1 gives "1", and any other value gives "0".
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        UserReadEntry userReadEntry = createUserReadEntry(0, state, 0, 0, 0, 0);
        userBehaviorEntry.setRead(userReadEntry);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
		checkSaveMapArgs(eventArgsEntryNew, "MediaID", String.valueOf(id));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", cloudId);
        checkSaveMapArgs(eventArgsEntryNew, "BitType", bitType);
        checkSaveMapArgs(eventArgsEntryNew, "PlayNet", String.valueOf(playNet));
        checkSaveMapArgs(eventArgsEntryNew, "CategoryID", String.valueOf(categoryId));
        checkSaveMapArgs(eventArgsEntryNew, "FileSize", getMbFileSize(fileSize));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);

        userBehaviorEntry.setSharjahId(id);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(eventTime);
        // Written at once as a download event.
        writeUserBehaviorToList(userBehaviorEntry, "event_type_download");
    }


    /**
     * 音频播放统计
     *
     * @param eventCode       事件code
     * @param pageCode        业务code
     * @param sharjahId         音频ID
     * @param readSecond      播放时长
     * @param albumId         专辑ID
     * @param bitRate         码率
     * @param cloudId         云端ID
     * @param playNet         播放网络
     * @param fileSize        文件大小
     * @param orderNum        播放序号
     * @param sourceSection   上一页事业部code
     * @param sourcePageCode  上一页业务code
     * @param sourceAreaCode  上一页区域code
     * @param sourceNavCode   上一页导航code
     * @param targetSection   当前页事业部code
     * @param targetPageCode  当前页业务code
     * @param targetAreaCode  当前页区域code
     * @param targetNavCode   当前页导航code
     * @param time           事件发生时间
     * @param state           枚举 播放状态表示
     * @param totalPlayTime   累积播放时长
     * @param orderNumCount   播放序号计数
     * @param eventArgsEntry  自定义入参
     */
    public void customPlayAudioCount(String eventCode, String pageCode, int sharjahId, int readSecond, int albumId,
                                     String bitRate, String cloudId, int playNet, long fileSize, int orderNum,
                                     String sourceSection, String sourcePageCode, String sourceAreaCode, String sourceNavCode,
                                     String targetSection, String targetPageCode, String targetAreaCode, String targetNavCode,
                                     long time, int state, int totalPlayTime, int orderNumCount,
                                     Map<String, String> eventArgsEntry) {
        // Requires the same four codes as the video play, again with no same-page check.
        if (TextUtils.isEmpty(sourceSection)) {
            return;
        }
        if (TextUtils.isEmpty(sourcePageCode)) {
            return;
        }
        if (TextUtils.isEmpty(targetSection)) {
            return;
        }
        if (TextUtils.isEmpty(targetPageCode)) {
            return;
        }
        // As in the video play, the page's queue is stripped of its exposures first when it holds
        // only exposures.
        clearSpecialPageInfo(pageCode);
        UserPathDataEntry userPathDataEntry = new UserPathDataEntry();
        PagePathDataEntry sourceEntity = createPagePathDataEntry(sourceSection, sourcePageCode, sourceAreaCode, sourceNavCode);
        PagePathDataEntry targetEntity = createPagePathDataEntry(targetSection, targetPageCode, targetAreaCode, targetNavCode);
        userPathDataEntry.setSource(sourceEntity);
        userPathDataEntry.setTarget(targetEntity);

        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setPathData(userPathDataEntry);
        userBehaviorEntry.setEventCode(eventCode);
        // state fills the startCount slot and the scroll count is 0. The stay time is the seconds
        // elapsed since time.
        UserReadEntry userReadEntry = createUserReadEntry(readSecond, state, totalPlayTime, orderNumCount,
                (int) (Math.abs(System.currentTimeMillis() - time) / 1000), 0);
        userBehaviorEntry.setRead(userReadEntry);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AudioID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        checkSaveMapArgs(eventArgsEntryNew, "BitRate", bitRate);
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", cloudId);
        checkSaveMapArgs(eventArgsEntryNew, "PlayNet", String.valueOf(playNet));
        checkSaveMapArgs(eventArgsEntryNew, "FileSize", getMbFileSize(fileSize));
        checkSaveMapArgs(eventArgsEntryNew, "No", String.valueOf(orderNum));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setSharjahId(sharjahId);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(time);
        writeUserBehaviorToList(userBehaviorEntry, "event_type_play");
    }

    /**
     * 音频下载
     *
     * @param eventCode      事件code
     * @param sharjahId         音频ID
     * @param albumId         专辑ID
     * @param bitRate         码率
     * @param cloudId         云端ID
     * @param playNet         播放网络
     * @param fileSize        文件大小
     * @param time         事件发生时间
     * @param state           枚举 播放状态表示
     * @param eventArgsEntry  自定义入参
     */
    public void customAudioDownloadCount(String eventCode, int sharjahId, int albumId, String bitRate,
                                         String cloudId, int playNet, long fileSize, long time,
                                         int state, Map<String, String> eventArgsEntry) {

        // state goes into the startCount slot here too, so only a value of 1 yields "1".
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        UserReadEntry userReadEntry = createUserReadEntry(0, state, 0, 0, 0, 0);
        userBehaviorEntry.setRead(userReadEntry);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AudioID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        // bitRate is already a String, so String.valueOf turns a null into the text "null". That
        // text is not empty and is kept, unlike the other string fields.
        checkSaveMapArgs(eventArgsEntryNew, "BitRate", String.valueOf(bitRate));
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", cloudId);
        checkSaveMapArgs(eventArgsEntryNew, "PlayNet", String.valueOf(playNet));
        checkSaveMapArgs(eventArgsEntryNew, "FileSize", getMbFileSize(fileSize));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);

        userBehaviorEntry.setSharjahId(sharjahId);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(time);
        writeUserBehaviorToList(userBehaviorEntry, "event_type_download");
    }

    /**
     * 音频专辑点击上报
     *
     * @param eventCode       事件code
     * @param pageCode        业务code
     * @param sharjahId         专辑ID
     * @param sourceSection   上一页事业部code
     * @param sourcePageCode  上一页业务code
     * @param sourceAreaCode  上一页区域code
     * @param sourceNavCode   上一页导航code
     * @param targetSection   当前页事业部code
     * @param targetPageCode  当前页业务code
     * @param targetAreaCode  当前页区域code
     * @param targetNavCode   当前页导航code
     * @param eventArgsEntry  自定义入参
     */
    public void customAudioTopicClick(String eventCode, String pageCode,
                                      int sharjahId, String sourceSection, String sourcePageCode, String sourceAreaCode, String sourceNavCode,
                                      String targetSection, String targetPageCode, String targetAreaCode, String targetNavCode, Map<String, String> eventArgsEntry) {
        // Mirrors customTopicClick with a single AlbumID argument and the same four required
        // codes.
        if (TextUtils.isEmpty(sourceSection)) {
            return;
        }
        if (TextUtils.isEmpty(sourcePageCode)) {
            return;
        }
        if (TextUtils.isEmpty(targetSection)) {
            return;
        }
        if (TextUtils.isEmpty(targetPageCode)) {
            return;
        }

        UserPathDataEntry userPathDataEntry = new UserPathDataEntry();
        PagePathDataEntry sourceEntity = createPagePathDataEntry(sourceSection, sourcePageCode, sourceAreaCode, sourceNavCode);
        PagePathDataEntry targetEntity = createPagePathDataEntry(targetSection, targetPageCode, targetAreaCode, targetNavCode);
        String soure = "";
        if (sourceEntity != null) {
            soure = sourceEntity.toString();
        }
        String target = "";
        if (targetEntity != null) {
            target = targetEntity.toString();
        }
        // The same-page rule: equal toString forms, ignoring case, drop the click.
        if (soure.equalsIgnoreCase(target)) {
            return;
        }
        userPathDataEntry.setSource(sourceEntity);
        userPathDataEntry.setTarget(targetEntity);

        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setPathData(userPathDataEntry);
        userBehaviorEntry.setEventCode(eventCode);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(sharjahId));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setSharjahId(sharjahId);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());

        UserReadEntry userReadEntry = createUserReadEntry(0, 0, 0, 0, 0, 0);
        userBehaviorEntry.setRead(userReadEntry);

        // Replaces the page's queue with a list holding only this click, discarding earlier
        // entries that were never written.
        if (userBehaviorEntryMap != null) {
            userBehaviorEntryMap.remove(pageCode);
        }
        addUserBehaviorEntryMapItem(pageCode, "", userBehaviorEntry);
    }

    /**
     * 自定义上报
     *
     * @param eventCode
     */
    public void customReport(String eventCode, String... args) {
        // Positional arguments are stored without the emptiness check, so a null or empty element
        // is kept. With no args the map is empty and the entry carries no event arguments.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        Map<String, String> eventArgsEntryNew = new HashMap<>();
        if (args != null && args.length > 0) {
            // Numbering starts at 1, so args ("a", "b") give Arg1=a and Arg2=b.
            int i = 1;
            for (String s:args){
                eventArgsEntryNew.put("Arg" + i, s);
                i ++;
            }
        }
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * 自定义无限上报
     *
     * @param eventCode
     * @param eventArgsEntry 对象中的变量名是key，value为值
     */
    public void customUnlimitedReport(String eventCode, Map<String, String> eventArgsEntry) {
        // Only the caller's map is used, with keys filtered by verifyInfo and values by emptiness.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        // A null or empty map leaves the event arguments unset, and the report is still written.
        if (eventArgsEntry != null && !eventArgsEntry.isEmpty()) {
            HashMap<String, String> newMap = new HashMap<>();
            for (Map.Entry<String, String> entry : eventArgsEntry.entrySet()) {
                if (!verifyInfo(entry.getKey())) {
                    continue;
                }
                checkSaveMapArgs(newMap, entry.getKey(), entry.getValue());
            }
            userBehaviorEntry.setEventArg(createEventData(newMap));
        }

        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        // Written under its own event type, separate from normal events.
        writeUserBehaviorToList(userBehaviorEntry, "event_type_unlimited_report");
    }

    /**
     * 校验key是否以字母开头，且只包含大小写字母、数字、下划线、常用运算符
     *
     * @param key
     * @return true：符合   false：不符合
     */
    private boolean verifyInfo(String key) {
        // The first character must be a letter and at least one allowed character must follow, so
        // a key needs two or more characters. "Ab" and "A_1" pass, while "A", "1a" and "a-b" fail.
        String regex = "^[a-zA-Z][0-9a-zA-Z_!@#$&*+=.|]+$";
        // The pattern is compiled on each call. A null key cannot be matched, because Matcher
        // needs a non-null input.
        return Pattern.compile(regex).matcher(key).matches();
    }

    /**
     * 视频播放错误上报
     *
     * @param eventCode       事件code
     * @param sharjahId         视频ID
     * @param albumId         专辑ID
     * @param bittype         视频码率类型
     * @param source          视频云端ID
     * @param error           错误信息
     * @param eventArgsEntry  自定义入参
     */
    public void customVideoPlayError(String eventCode, int sharjahId, int albumId, String bittype,
                                     String source, String error,
                                     Map<String, String> eventArgsEntry) {
        // Written at once as a normal event. source is stored under CloudID and error is stored
        // only when non-empty. No id is set on the entry itself.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "MediaID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        checkSaveMapArgs(eventArgsEntryNew, "BitType", bittype);
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", source);
        checkSaveMapArgs(eventArgsEntryNew, "Error", error);
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * 音频播放错误上报
     *
     * @param eventCode       事件code
     * @param sharjahId         音频ID
     * @param albumId         专辑ID
     * @param bittype         码率
     * @param source          云端ID
     * @param error           错误信息
     * @param eventArgsEntry  自定义入参
     */
    public void customAudioPlayError(String eventCode, int sharjahId, int albumId, String bittype,
                                     String source, String error,
                                     Map<String, String> eventArgsEntry) {
        // The audio counterpart of the video error report, with bittype stored under BitRate.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AudioID", String.valueOf(sharjahId));
        checkSaveMapArgs(eventArgsEntryNew, "AlbumID", String.valueOf(albumId));
        checkSaveMapArgs(eventArgsEntryNew, "BitRate", bittype);
        checkSaveMapArgs(eventArgsEntryNew, "CloudID", source);
        checkSaveMapArgs(eventArgsEntryNew, "Error", error);
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * Null and empty values are dropped, so optional string fields simply vanish from the
     * arguments.
     */
    private void checkSaveMapArgs(Map<String, String> newMap, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            newMap.put(key, value);
        }
    }

    /**
     * Copies caller entries into newMap, skipping keys that fail verifyInfo and empty values.
     * Callers run it after the fixed keys, so caller values win on a clash.
     */
    private void checkSaveMap(Map<String, String> newMap, Map<String, String> oldMap) {
        if (oldMap == null || oldMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : oldMap.entrySet()) {
            if (!verifyInfo(entry.getKey())) {
                continue;
            }
            checkSaveMapArgs(newMap, entry.getKey(), entry.getValue());
        }
    }

    /**
     * 统计耗时操作（页面路径统计）
     *
     * @param isAddMap        是否需要将路径信息加入到缓存中
     * @param key             业务code
     * @param exitEventCode   退出校验数据触发方法名标记
     * @param eventCode       事件code
     * @param sourceEntity
     * @param targetEntity
     * @param pageSecond      页面时长
     * @param args            自定义入参扩展
     */
    public void pagePathRecord(boolean isAddMap, String key, String exitEventCode, String eventCode,
                               PagePathDataEntry sourceEntity, PagePathDataEntry targetEntity, int pageSecond,
                               String... args) {
        final String sessionId = getCurrentSessionId();
        // Both endpoints are required. A null endpoint, or a source and target with equal toString
        // forms ignoring case, records nothing and leaves both maps unchanged.
        if (sourceEntity == null) {
            return;
        }
        if (targetEntity == null) {
            return;
        }
        String soure = "";
        if (sourceEntity != null) {
            soure = sourceEntity.toString();
        }
        String target = "";
        if (targetEntity != null) {
            target = targetEntity.toString();
        }
        if (soure.equalsIgnoreCase(target)) {
            return;
        }
        // The path record is built from clones, so the nav-code change below applies to the clones
        // and not to sourceEntity or targetEntity.
        UserPathDataEntry userPathDataEntry = new UserPathDataEntry();

        if (sourceEntity != null) {
            PagePathDataEntry sourceDataEntry = (PagePathDataEntry) sourceEntity.clone();
            // A nav code equal to %ViewsMonitor%, ignoring case, is blanked in the record. The
            // same-page check above ran on the values before this blanking.
            if (!TextUtils.isEmpty(sourceDataEntry.getNavCode()) && sourceDataEntry.getNavCode().equalsIgnoreCase("%ViewsMonitor%")) {
                sourceDataEntry.setNavCode("");
            }
            userPathDataEntry.setSource(sourceDataEntry);
        }
        if (targetEntity != null) {
            PagePathDataEntry pagePathDataEntry = (PagePathDataEntry) targetEntity.clone();
            if (!TextUtils.isEmpty(pagePathDataEntry.getNavCode()) && pagePathDataEntry.getNavCode().equalsIgnoreCase("%ViewsMonitor%")) {
                pagePathDataEntry.setNavCode("");
            }
            userPathDataEntry.setTarget(pagePathDataEntry);
        }
        // Only when isAddMap is set does the path also replace the stored path for key.
        if (isAddMap) {
            addUserPathDataEntryMapItem(key, userPathDataEntry);
        }

        // The behavior entry shares userPathDataEntry with the stored path when isAddMap is set.
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setPathData(userPathDataEntry);
        userBehaviorEntry.setEventCode(eventCode);
        Map<String, String> eventArgsEntryNew = new HashMap<>();
        if (args != null && args.length > 0) {
            int i = 1;
            for (String s:args){
                eventArgsEntryNew.put("Arg" + i, s);
                i ++;
            }
        }
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        UserReadEntry userReadEntry = new UserReadEntry();
        userReadEntry.setPageSecond(pageSecond);
        // The read part carries only the caller's pageSecond, and with all counters at 0 the state
        // is "0".
        userBehaviorEntry.setRead(createUserReadEntry(0, 0, 0, 0, pageSecond, 0));
        // Queued rather than written: consecutive exposures for the key collapse to the newest,
        // and a new list for the key flushes the queue named by exitEventCode.
        addUserBehaviorEntryMapItem(key, exitEventCode, userBehaviorEntry);
    }

    /**
     * Integer division by 1024 truncates, so 1_048_576 gives "1024" and 1_023 gives "0". A
     * negative size stays negative.
     */
    private static String getMbFileSize(long size) {
        return Long.toString(size/ 1024);
    }

    /**
     * @param sectionCode      事业部code
     * @param pageCode         当前页
     * @param areaCode         区域code
     * @param navCode          导航code
     * @return
     */
    public PagePathDataEntry createPagePathDataEntry(String sectionCode, String pageCode, String areaCode, String navCode) {
        // Always returns a new entry holding the four codes exactly as given, null or empty
        // included.
        PagePathDataEntry pagePathDataEntry = new PagePathDataEntry();
        pagePathDataEntry.setSectionCode(sectionCode);
        pagePathDataEntry.setPageCode(pageCode);
        pagePathDataEntry.setAreaCode(areaCode);
        pagePathDataEntry.setNavCode(navCode);
        return pagePathDataEntry;
    }

    /**
     * readSecond is stored as text and viewsCount as the scroll count. The state tests run in
     * order: startCount 1 gives "1", then totalPlayTime > 0 with orderNumCount > 0 gives "2/3",
     * then totalPlayTime > 0 alone gives "1/3", and anything else gives "0". For example (0, 30,
     * 2) gives "2/3", while (1, 30, 2) gives "1" because the first test wins.
     */
    private UserReadEntry createUserReadEntry(int readSecond,int startCount, int totalPlayTime,int orderNumCount, int pageSecond,int viewsCount) {
        UserReadEntry userReadEntry = new UserReadEntry();
        userReadEntry.setReadSecond(String.valueOf(readSecond));
        userReadEntry.setPageSecond(pageSecond);
        userReadEntry.setScrollCount(viewsCount);

        if (startCount == 1) {
            userReadEntry.setState(String.valueOf(startCount));
        } else if (totalPlayTime > 0 && orderNumCount > 0) {
            userReadEntry.setState("2/3");
        } else if (totalPlayTime > 0) {
            userReadEntry.setState("1/3");
        }else {
            userReadEntry.setState("0");
        }
        return userReadEntry;
    }

    /**
     * 用户行为数据部分
     */
    private EventArgsEntry createEventData(Map<String, String> eventArgsEntry) {
        // An empty map yields null, so the entry gets no argument object rather than an empty one.
        if (eventArgsEntry.isEmpty() || eventArgsEntry == null) {
            return null;
        } else {
            EventArgsEntry eventArgsEntryEntry = new EventArgsEntry();
            eventArgsEntryEntry.setArgs(eventArgsEntry);
            return eventArgsEntryEntry;
        }
    }

    /**
     * Turns a fields object into a map by reflection and then applies the empty-map rule above. A
     * null object gives null.
     */
    private EventArgsEntry createEventData(ImmutableArgsEntry eventArgsEntry) {
        if (eventArgsEntry == null) {
            return null;
        } else {
            return createEventData(entityToMap(eventArgsEntry));
        }
    }

    /**
     * Reads only the fields declared on the object's own runtime class, not inherited ones, and
     * keeps those whose current value is a String under the field name. Null values and non-String
     * fields are left out. A field that throws on access is logged and skipped. object must be
     * non-null.
     */
    public Map<String, String> entityToMap(Object object) {
        Map<String, String> map = new HashMap<String, String>();
        Field[] declaredFields =  object.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                boolean flag = field.isAccessible();
                // Access is opened so private fields can be read, and the earlier flag is restored
                // afterwards.
                field.setAccessible(true);
                Object obj = field.get(object);
                if (obj instanceof String){
                    map.put(field.getName(), (String) obj);
                }
                field.setAccessible(flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 课程点击
     *
     * @param eventCode       事件code
     * @param accountId       账号ID
     * @param babyId          宝宝ID
     * @param courseCateId    课程分类ID
     * @param courseThemeId   课程主题ID
     * @param courseId        课程ID
     * @param dayCourseId     每日课程ID
     * @param starCount       星星数
     * @param courseTime      课程时长
     * @param eventArgsEntry  自定义入参
     */
    public void saveCourseDetailEntry(String eventCode,
                                      long accountId, int babyId, int courseCateId, int courseThemeId, int courseId, int dayCourseId,
                                      int starCount, int courseTime, Map<String, String> eventArgsEntry) {
        // Every numeric id is stored, zeros included, because String.valueOf never returns an
        // empty string. The entry is written at once with no path or read data.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AccountID", String.valueOf(accountId));
        checkSaveMapArgs(eventArgsEntryNew, "BabyID", String.valueOf(babyId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseCateID", String.valueOf(courseCateId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseThemeID", String.valueOf(courseThemeId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseID", String.valueOf(courseId));
        checkSaveMapArgs(eventArgsEntryNew, "DayCourseID", String.valueOf(dayCourseId));
        checkSaveMapArgs(eventArgsEntryNew, "StarCount", String.valueOf(starCount));
        checkSaveMapArgs(eventArgsEntryNew, "CourseTime", String.valueOf(courseTime));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        //直接写到上报缓存列表中，等待上报
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * 课程列表点击
     *
     * @param eventCode       事件code
     * @param accountId       账号ID
     * @param babyId          宝宝ID
     * @param courseCateId    课程分类ID
     * @param eventArgsEntry  自定义入参
     */
    public void saveCourseListEntry(String eventCode,
                                    long accountId, int babyId, int courseCateId, Map<String, String> eventArgsEntry) {
        // A shorter form with three ids, written immediately as a normal event.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);

        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AccountID", String.valueOf(accountId));
        checkSaveMapArgs(eventArgsEntryNew, "BabyID", String.valueOf(babyId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseCateID", String.valueOf(courseCateId));
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        //直接写到上报缓存列表中，等待上报
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }

    /**
     * 打卡点击
     *
     * @param eventCode       事件code
     * @param accountId       账号ID
     * @param babyId          宝宝ID
     * @param courseCateId    课程分类ID
     * @param courseThemeId   课程主题ID
     * @param courseId        课程ID
     * @param dayCourseId     每日课程ID
     * @param clockDay        打卡天数
     * @param eventArgsEntry  自定义入参
     */
    public void saveCourseClockEntry(String eventCode,
                                     long accountId, int babyId, int courseCateId, int courseThemeId,
                                     int courseId, int dayCourseId, String clockDay,
                                     Map<String, String> eventArgsEntry) {
        // clockDay is the only field that can drop out, when it is null or empty. The numeric ids
        // are always stored.
        final String sessionId = getCurrentSessionId();
        UserBehaviorEntry userBehaviorEntry = new UserBehaviorEntry();
        userBehaviorEntry.setSessionID(sessionId);
        userBehaviorEntry.setEventCode(eventCode);
        HashMap<String, String> eventArgsEntryNew = new HashMap<>();
        checkSaveMapArgs(eventArgsEntryNew, "AccountID", String.valueOf(accountId));
        checkSaveMapArgs(eventArgsEntryNew, "BabyID", String.valueOf(babyId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseCateID", String.valueOf(courseCateId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseThemeID", String.valueOf(courseThemeId));
        checkSaveMapArgs(eventArgsEntryNew, "CourseID", String.valueOf(courseId));
        checkSaveMapArgs(eventArgsEntryNew, "DayCourseID", String.valueOf(dayCourseId));
        checkSaveMapArgs(eventArgsEntryNew, "ClockDay", clockDay);
        checkSaveMap(eventArgsEntryNew, eventArgsEntry);
        userBehaviorEntry.setEventArg(createEventData(eventArgsEntryNew));
        userBehaviorEntry.setCreateDate(System.currentTimeMillis());
        //直接写到上报缓存列表中，等待上报
        writeUserBehaviorToList(userBehaviorEntry, "event_type_normal");
    }
}
