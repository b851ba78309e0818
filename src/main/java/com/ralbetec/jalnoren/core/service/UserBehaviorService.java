/*
 * Declares the analytics calls that play, download, course and error code make. Every call is
 * fire-and-forget: each returns void, so a caller never learns whether a record was sent. Nearly
 * every method ends with a string map of extra fields that goes along with the fixed values.
 */
package com.ralbetec.jalnoren.core.service;

import java.util.Map;

/**
 * User-behaviour analytics that the router hands out at "/sharjah/behavior": clicks, plays,
 * downloads, errors and usage records, each with its own custom fields.
 */
public interface UserBehaviorService {

    void topicClick(int albumId, int category, Map<String, String> customMap);

    void mediaToSearch(String keyWord, Map<String, String> customMap);

    /**
     * This call takes fifteen positional values and several of them are adjacent ints, for example
     * beginTime, intervalTime and effectiveTime. Passing two of them in swapped order still
     * compiles, so callers must keep exactly this order.
     */
    void playVideoCount(String code, int refId, int mediaId, int category, String keyword, String displayName, int seriesCode, int type, long startTime, int realTime, long endTime, int beginTime, int intervalTime, int effectiveTime, int backgroundPlayTimes, Map<String, String> paramsMap);

    /**
     * The types differ from playVideoCount here: realTime and beginTime are long, and there is a
     * percentage but no startTime or endTime. Values cannot simply be forwarded from one call to
     * the other.
     */
    void playVideoSoundModeCount(int refId, int mediaType, int mediaId, int type, String keyword, String displayName, int seriesCode, long realTime, long beginTime, int percentage, int intervalTime, int effectiveTime, Map<String, String> customMap);

    void videoDownloadCount(int refId, int mediaId, String keyword, String displayName, int seriesCode, int type, long startTime, long endTime, int duration, Map<String, String> customMap);

    void playAudioCount(int refId, int mediaId, int category, String keyword, String displayName, int type, long startTime, int realTime, long endTime, int beginTime, int intervalTime, int effectiveTime, Map<String, String> customMap);

    /**
     * Unlike videoDownloadCount, this call has no refId or seriesCode, but it does take a
     * category.
     */
    void audioDownloadCount(int mediaId, int category, String keyword, String displayName, int type, long startTime, long endTime, int duration, Map<String, String> customMap);

    void audioTopicClick(int albumId, Map<String, String> customMap);

    void openToMiniProgram(String keyword, String miniProgramId, String openLocation, Map<String, String> customMap);

    /**
     * This has the same signature as audioPlayError. Only the method chosen tells a video failure
     * from an audio one.
     */
    void videoPlayError(int errorId, int errorCategory, String errorDisplayName, String errorType, String errorReason, Map<String, String> errorParams);

    void audioPlayError(int errorId, int errorCategory, String errorDisplayName, String errorType, String errorReason, Map<String, String> errorParams);

    /**
     * This is the open-ended report: methodName names the record and all of its data travels in
     * the map.
     */
    void customReport(String methodName, Map<String, String> paramsMap);

    /**
     * expensesDate is a long while recordDate in saveUserDistanceEntry is an int, so the two date
     * values do not share one type.
     */
    void saveUserUsageEntry(long expensesDate, int userUsageEntry);

    void saveUserDistanceEntry(int recordDate, int entry);

    void saveUserVideoEntry(int videoId, String videoTitle, String videoCategory, String videoKind);

    void saveUserAudioEntry(int audioId, String audioTitle, String audioCategory, String audioKind);

    /**
     * classId is a long while chapterId and detailId are ints. The same split holds in
     * saveCourseClockEntry and saveCourseListEntry.
     */
    void saveCourseDetailEntry(long classId, int chapterId, int detailId, int videoProgressType, int videoDuration, int currentProgress, int eventTime, int playTime, Map<String, String> customerParams);

    void saveCourseListEntry(long classId, int clickType, int eventTime, Map<String, String> customerParams);

    void saveCourseClockEntry(long classId, int chapterId, int detailId, int stayTime, int eventTime, int clockType, String display, Map<String, String> customerParams);
}
