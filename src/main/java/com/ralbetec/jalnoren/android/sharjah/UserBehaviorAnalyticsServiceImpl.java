/*
 * Implements the UserBehaviorService reached through the "/sharjah/behavior" route by turning each
 * report into a call on one lazily built UserBehaviorAnalyticsApi, labelled with a fixed event
 * name. Topic-click and audio-play reports also attach page-path codes looked up in that api's
 * userPathDataEntryMap, keyed by the page name held in the UserBehaviorAnalytics singleton or,
 * failing that, the current page's class name; video plays key the lookup by the caller's code.
 * Video and audio entries reach the database at most once per id per day, tracked in savedDates.
 * Course reports flatten their fields into a string map sent as an unlimited custom report.
 */
package com.ralbetec.jalnoren.android.sharjah;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.sharjah.db.SharjahDBProviderUtil;
import com.ralbetec.jalnoren.android.sharjah.entry.PagePathDataEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserPathDataEntry;
import com.ralbetec.jalnoren.core.service.UserBehaviorService;
import com.ralbetec.jalnoren.core.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理接口服务类，通过Route供给APP层进行调用
 */
@Route(path = "/sharjah/behavior")
public class UserBehaviorAnalyticsServiceImpl implements IProvider, UserBehaviorService {
	/**
	 * Shared by every report and by both path lookups, so they all read the same
	 * userPathDataEntryMap.
	 */
	private UserBehaviorAnalyticsApi api;

	/**
	 * Creates the api on first use and returns the same instance afterwards; UserBehaviorAnalytics
	 * also reaches it by casting its service to this class.
	 */
	public UserBehaviorAnalyticsApi getApi() {
		if (api == null) {
			api = new UserBehaviorAnalyticsApi();
		}
		return api;
	}

	/**
	 * Nothing is prepared here because getApi builds the api lazily on the first report.
	 */
	@Override
	public void init(Context context) {
	}

	@Override
	public void topicClick(int albumId, int category, Map<String, String> customMap) {
		// An empty or unset page name falls back to the current page's class name, which can
		// itself be null; then both lookups return null and every path code stays empty.
		String pageName = UserBehaviorAnalytics.getInstance().getPageName();
		if (TextUtils.isEmpty(pageName)) {
			pageName = getCurrentPageName();
		}
		String sectionCode = "";
		String pageCode = "";
		String areaCode = "";
		// Source codes come from the entry's source, or from its target when the entry has no
		// source.
		PagePathDataEntry sourceEntry = findSourceEntry(pageName);
		if (sourceEntry != null) {
			sectionCode = sourceEntry.getSectionCode();
			pageCode = sourceEntry.getPageCode();
			areaCode = sourceEntry.getAreaCode();
		}
		String storeyCode = "";
		String targetSectionCode = "";
		String targetPageCode = "";
		PagePathDataEntry targetEntry = findTargetEntry(pageName);
		if (targetEntry != null) {
			targetSectionCode = targetEntry.getSectionCode();
			targetPageCode = targetEntry.getPageCode();
		}
		// The storey code and the two trailing strings are always sent empty.
		getApi().customTopicClick("视频专辑点击", pageName, albumId, category, sectionCode, pageCode, areaCode, storeyCode, targetSectionCode, targetPageCode, "", "", customMap);
	}

	@Override
	public void mediaToSearch(String keyWord, Map<String, String> customMap) {
		getApi().customMediaToSearch("搜索", keyWord, customMap);
	}

	@Override
	public void playVideoCount(String code, int refId, int mediaId, int category, String keyword, String displayName, int seriesCode, int type, long startTime, int realTime, long endTime, int beginTime, int intervalTime, int effectiveTime, int backgroundPlayTimes, Map<String, String> paramsMap) {
		String sectionCode = "";
		String pageCode = "";
		String areaCode = "";
		// Unlike the topic and audio reports, the lookup key here is the caller's code, not the
		// stored page name.
		PagePathDataEntry sourceEntry = findSourceEntry(code);
		if (sourceEntry != null) {
			sectionCode = sourceEntry.getSectionCode();
			pageCode = sourceEntry.getPageCode();
			areaCode = sourceEntry.getAreaCode();
		}
		String storeyCode = "";
		String targetSectionCode = "";
		String targetPageCode = "";
		PagePathDataEntry targetEntry = findTargetEntry(code);
		if (targetEntry != null) {
			targetSectionCode = targetEntry.getSectionCode();
			targetPageCode = targetEntry.getPageCode();
		} else {
			targetSectionCode = "宝宝看";
			targetPageCode = "视频播放页";
		}
		getApi().customPlayVideoCount("视频播放", code, refId, mediaId, category, keyword, displayName, seriesCode, type, startTime, realTime, sectionCode, pageCode, areaCode, storeyCode, targetSectionCode, targetPageCode, "", "", endTime, beginTime, intervalTime, effectiveTime, backgroundPlayTimes, paramsMap);
	}

	@Override
	public void playVideoSoundModeCount(int refId, int mediaType, int mediaId, int type, String keyword, String displayName, int seriesCode, long realTime, long beginTime, int percentage, int intervalTime, int effectiveTime, Map<String, String> customMap) {
		getApi().customPlayVideoSoundModeCount("视频听声音", refId, mediaType, mediaId, type, keyword, displayName, seriesCode, realTime, beginTime, percentage, intervalTime, effectiveTime, customMap);
	}

	@Override
	public void videoDownloadCount(int refId, int mediaId, String keyword, String displayName, int seriesCode, int type, long startTime, long endTime, int duration, Map<String, String> customMap) {
		getApi().customVideoDownloadCount("视频下载", refId, mediaId, keyword, displayName, seriesCode, type, startTime, endTime, duration, customMap);
	}

	@Override
	public void playAudioCount(int refId, int mediaId, int category, String keyword, String displayName, int type, long startTime, int realTime, long endTime, int beginTime, int intervalTime, int effectiveTime, Map<String, String> customMap) {
		// Resolves the page name the same way as topicClick, so both reports see the same path
		// codes for the same page.
		String pageName = UserBehaviorAnalytics.getInstance().getPageName();
		if (TextUtils.isEmpty(pageName)) {
			pageName = getCurrentPageName();
		}
		String sectionCode = "";
		String pageCode = "";
		String areaCode = "";
		PagePathDataEntry sourceEntry = findSourceEntry(pageName);
		if (sourceEntry != null) {
			sectionCode = sourceEntry.getSectionCode();
			pageCode = sourceEntry.getPageCode();
			areaCode = sourceEntry.getAreaCode();
		}
		String storeyCode = "";
		String targetSectionCode = "";
		String targetPageCode = "";
		PagePathDataEntry targetEntry = findTargetEntry(pageName);
		if (targetEntry != null) {
			targetSectionCode = targetEntry.getSectionCode();
			targetPageCode = targetEntry.getPageCode();
		} else {
			targetSectionCode = "宝宝听";
			targetPageCode = "音频播放页";
		}
		getApi().customPlayAudioCount("音频播放", pageName, refId, mediaId, category, keyword, displayName, type, startTime, realTime, sectionCode, pageCode, areaCode, storeyCode, targetSectionCode, targetPageCode, "", "", endTime, beginTime, intervalTime, effectiveTime, customMap);
	}

	@Override
	public void audioDownloadCount(int mediaId, int category, String keyword, String displayName, int type, long startTime, long endTime, int duration, Map<String, String> customMap) {
		getApi().customAudioDownloadCount("音频下载", mediaId, category, keyword, displayName, type, startTime, endTime, duration, customMap);
	}

	@Override
	public void audioTopicClick(int albumId, Map<String, String> customMap) {
		String pageName = UserBehaviorAnalytics.getInstance().getPageName();
		if (TextUtils.isEmpty(pageName)) {
			pageName = getCurrentPageName();
		}
		String sectionCode = "";
		String pageCode = "";
		String areaCode = "";
		PagePathDataEntry sourceEntry = findSourceEntry(pageName);
		if (sourceEntry != null) {
			sectionCode = sourceEntry.getSectionCode();
			pageCode = sourceEntry.getPageCode();
			areaCode = sourceEntry.getAreaCode();
		}
		String storeyCode = "";
		String targetSectionCode = "";
		String targetPageCode = "";
		PagePathDataEntry targetEntry = findTargetEntry(pageName);
		if (targetEntry != null) {
			targetSectionCode = targetEntry.getSectionCode();
			targetPageCode = targetEntry.getPageCode();
		} else {
			// Same fallback as playAudioCount, but the default target page is the album detail
			// label.
			targetSectionCode = "宝宝听";
			targetPageCode = "专辑详细页";
		}
		getApi().customAudioTopicClick("音频专辑点击", pageName, albumId, sectionCode, pageCode, areaCode, storeyCode, targetSectionCode, targetPageCode, "", "", customMap);
	}

	@Override
	public void openToMiniProgram(String keyword, String miniProgramId, String openLocation, Map<String, String> customMap) {
		getApi().openToMiniProgram("打开小程序", keyword, miniProgramId, openLocation, customMap);
	}

	@Override
	public void videoPlayError(int errorId, int errorCategory, String errorDisplayName, String errorType, String errorReason, Map<String, String> errorParams) {
		getApi().customVideoPlayError("视频播放失败", errorId, errorCategory, errorDisplayName, errorType, errorReason, errorParams);
	}

	@Override
	public void audioPlayError(int errorId, int errorCategory, String errorDisplayName, String errorType, String errorReason, Map<String, String> errorParams) {
		getApi().customAudioPlayError("音频播放失败", errorId, errorCategory, errorDisplayName, errorType, errorReason, errorParams);
	}

	@Override
	public void customReport(String methodName, Map<String, String> paramsMap) {
		// The method name is passed through as the event name, with no fixed label added.
		getApi().customUnlimitedReport(methodName, paramsMap);
	}

	/**
	 * Encodes today's date, in the device's default time zone, as a yyyyMMdd integer; year, month
	 * and day have fixed widths, so comparing these integers orders days correctly.
	 */
	@SuppressLint("SimpleDateFormat")
	private static int getTodayDate() {
		return Integer.parseInt(
				new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void saveUserUsageEntry(long expensesDate, int userUsageEntry) {
		// Written straight to the database with no once-per-day check, unlike the video and audio
		// entries.
		SharjahDBProviderUtil.setUserUsageEntry(AppContextUtils.getAppContext(), expensesDate, userUsageEntry);
	}

	@Override
	public void saveUserDistanceEntry(int recordDate, int entry) {
		SharjahDBProviderUtil.setUserDistanceEntry(AppContextUtils.getAppContext(), recordDate, entry);
	}

	@Override
	public void saveUserVideoEntry(int videoId, String videoTitle, String videoCategory, String videoKind) {
		// A which value of 0 selects the video branch in saveEntry.
		saveEntry(videoId, videoTitle, videoCategory, videoKind, 0);
	}

	@Override
	public void saveUserAudioEntry(int audioId, String audioTitle, String audioCategory, String audioKind) {
		// Any nonzero which value selects the audio branch in saveEntry.
		saveEntry(audioId, audioTitle, audioCategory, audioKind, 1);
	}

	/**
	 * 每个id每天只保存一次；which为0时保存视频数据，否则保存音频数据
	 */
	private void saveEntry(int id, String title, String category, String kind, int which) {
		// Example: id 7 was stored for an earlier day, so the comparison finds it stale and the
		// whole map is emptied, not only id 7; id 7 is then missing, gets today's date and is
		// written. A second call for id 7 on the same day finds today's date and writes nothing.
		if (savedDates != null) {
			int todayDate = getTodayDate();
			if (savedDates.containsKey(id)) {
				int savedDate = savedDates.get(id);
				if (savedDate < todayDate) {
					savedDates.clear();
				}
			}
			if (!savedDates.containsKey(id)) {
				savedDates.put(id, todayDate);
				if (which == 0) {
					// A video is written twice, passing 0 and then 1 as the second argument; audio
					// is written once.
					SharjahDBProviderUtil.setUserVideoEntry(AppContextUtils.getAppContext(), 0,
							System.currentTimeMillis(), id, title, category, kind,
							0L, 0);
					SharjahDBProviderUtil.setUserVideoEntry(AppContextUtils.getAppContext(), 1,
							System.currentTimeMillis(), id, title, category, kind,
							0L, 0);
				} else {
					SharjahDBProviderUtil.setUserAudioEntry(AppContextUtils.getAppContext(),
							System.currentTimeMillis(), id, title, category, kind,
							0L, 0);
				}
			}
		}
	}

	/**
	 * Maps an id to the yyyyMMdd day it was last written. Video and audio ids share this one map,
	 * so a video and an audio with the same id count as one entry per day.
	 */
	private HashMap<Integer, Integer> savedDates = new HashMap<>();

	/**
	 * After clearing, the next saveEntry call for any id writes it again, even if it was already
	 * written today.
	 */
	public void clearSavedDates() {
		if (savedDates != null && !savedDates.isEmpty()) {
			savedDates.clear();
		}
	}

	/**
	 * Returns the fully qualified class name of the current page object, or null when there is
	 * none.
	 */
	private String getCurrentPageName() {
		String curName = null;
		if (SharjahSDK.getInstance().getBusinessAnalytics().getCurrentPage() != null) {
			curName = SharjahSDK.getInstance().getBusinessAnalytics().getCurrentPage().getClass().getName();
		}
		return curName;
	}

	@Override
	public void saveCourseDetailEntry(long classId, int chapterId, int detailId, int videoProgressType, int videoDuration, int currentProgress, int eventTime, int playTime, Map<String, String> customerParams) {
		// Each number is sent as its decimal string under a fixed key.
		Map<String, String> params = new HashMap<>();
		params.put("ClassID", String.valueOf(classId));
		params.put("ChapterID", String.valueOf(chapterId));
		params.put("DetailID", String.valueOf(detailId));
		params.put("VideoProgressType", String.valueOf(videoProgressType));
		params.put("VideoDuration", String.valueOf(videoDuration));
		params.put("CurrentProgress", String.valueOf(currentProgress));
		params.put("EventTime", String.valueOf(eventTime));
		params.put("PlayTime", String.valueOf(playTime));
		getApi().customUnlimitedReport("课程播放", withCustom(params, customerParams));
	}

	@Override
	public void saveCourseListEntry(long classId, int clickType, int eventTime, Map<String, String> customerParams) {
		Map<String, String> params = new HashMap<>();
		params.put("ClassID", String.valueOf(classId));
		params.put("ClickType", String.valueOf(clickType));
		params.put("EventTime", String.valueOf(eventTime));
		getApi().customUnlimitedReport("课程列表", withCustom(params, customerParams));
	}

	@Override
	public void saveCourseClockEntry(long classId, int chapterId, int detailId, int stayTime, int eventTime, int clockType, String display, Map<String, String> customerParams) {
		Map<String, String> params = new HashMap<>();
		params.put("ClassID", String.valueOf(classId));
		params.put("ChapterID", String.valueOf(chapterId));
		params.put("DetailID", String.valueOf(detailId));
		params.put("StayTime", String.valueOf(stayTime));
		params.put("EventTime", String.valueOf(eventTime));
		params.put("ClockType", String.valueOf(clockType));
		// The display value goes in unchanged, so a null display is stored as a null value.
		params.put("Display", display);
		getApi().customUnlimitedReport("课程时钟", withCustom(params, customerParams));
	}

	/**
	 * The caller's own parameters go in after the course fields, as the other course reports do.
	 */
	private Map<String, String> withCustom(Map<String, String> params, Map<String, String> customerParams) {
		// Because putAll runs last, a caller key that matches a course field, such as ClassID,
		// replaces that field's value.
		if (customerParams != null) {
			params.putAll(customerParams);
		}
		return params;
	}

	/**
	 * Returns null for an empty code, a null or empty map, or an unknown code; any exception is
	 * printed and also yields null.
	 */
	private PagePathDataEntry findSourceEntry(String code) {
		PagePathDataEntry back = null;
		try {
			if (!TextUtils.isEmpty(code)) {
				HashMap<String, UserPathDataEntry> localMap = getApi().userPathDataEntryMap;
				if (localMap != null && !localMap.isEmpty()) {
					UserPathDataEntry dataEntry = localMap.get(code);
					if (dataEntry != null) {
						PagePathDataEntry source = dataEntry.getSource();
						PagePathDataEntry target = dataEntry.getTarget();
						if (source != null) {
							back = source;
						} else {
							back = target;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	/**
	 * Returns only the entry's target, with no fallback to its source; for an entry holding only a
	 * target, source and target codes then come from the same object.
	 */
	private PagePathDataEntry findTargetEntry(String code) {
		PagePathDataEntry back = null;
		try {
			if (!TextUtils.isEmpty(code)) {
				HashMap<String, UserPathDataEntry> localMap = getApi().userPathDataEntryMap;
				if (localMap != null && !localMap.isEmpty()) {
					UserPathDataEntry dataEntry = localMap.get(code);
					if (dataEntry != null) {
						PagePathDataEntry target = dataEntry.getTarget();
						back = target;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}
}
