package com.ralbetec.jalnoren.android.sharjah;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.core.service.UserBehaviorService;

import java.util.Map;

/**
 * 行为分析类
 */
public class UserBehaviorAnalytics {
	/**
	 * UserBehaviorAnalytics实例
	 */
	private static UserBehaviorAnalytics userBehaviorAnalytics;
	/**
	 * 行为分析Service
	 */
	private UserBehaviorService service;
	/**
	 * 当前页面名称
	 */
	private String pageName;

	/**
	 * 单例模式，获取UserBehaviorAnalytics实例
	 *
	 * @return UserBehaviorAnalytics实例
	 */
	public static UserBehaviorAnalytics getInstance() {
		// The outer check skips the lock once the instance exists. The inner check makes sure two
		// racing threads create only one instance.
		if (userBehaviorAnalytics == null) {
			// The lock is on SharjahSDK.class, not on this class, so it shares a monitor with any
			// code that synchronizes on SharjahSDK.class.
			synchronized (SharjahSDK.class) {
				if (userBehaviorAnalytics == null) {
					userBehaviorAnalytics = new UserBehaviorAnalytics();
				}
			}
		}
		return userBehaviorAnalytics;
	}

	private UserBehaviorAnalytics() {
		try {
			// The path must match the @Route on UserBehaviorAnalyticsServiceImpl exactly, or the
			// lookup finds nothing.
			service = (UserBehaviorService) ARouter.getInstance().build("/sharjah/behavior").navigation();
		} catch (Exception globalException) {
			// If the lookup throws, service stays null and every reporting method below silently
			// drops its event.
			globalException.printStackTrace();
			service = null;
		}
	}

	/**
	 * 获取当前页面名称
	 */
	public String getPageName() {
		return pageName;
	}

	/**
	 * 保存当前页面名称
	 *
	 * @param pageName 当前页面名称
	 */
	public void setPageName(String pageName) {
		// The service's topicClick, playAudioCount and audioTopicClick read this value as their
		// path lookup key. When it is null or empty they use the current page's class name
		// instead. The value stays until it is overwritten.
		this.pageName = pageName;
	}

	/**
	 * 获取Api接口服务类
	 */
	public UserBehaviorAnalyticsApi getUserBehaviorAnalyticsApi() {
		if (service != null) {
			// The cast assumes the route resolves to UserBehaviorAnalyticsServiceImpl. The api
			// returned is the same instance the service reports through, created on first use.
			return ((UserBehaviorAnalyticsServiceImpl) service).getApi();
		} else {
			// This is null whenever the route lookup failed in the constructor.
			return null;
		}
	}

	/**
	 * 首页-视频专辑点击
	 *
	 * @param albumId 专辑id
	 * @param category 首页模块中的分类：热点/最新/看线下
	 */
	public void topicClick(int albumId, int category, Map<String, String> customMap) {
		// Every reporting method has this null guard. Without a service the event is dropped, not
		// queued or retried.
		if (service != null) {
			service.topicClick(albumId, category, customMap);
		}
	}

	/**
	 * 媒体资源和图文资源，在搜索框点击转化为搜索结果操作（点击搜索，跳入图文详情页）
	 *
	 * @param keyWord 搜索关键字
	 */
	public void mediaToSearch(String keyWord, Map<String, String> customMap) {
		if (service != null) {
			service.mediaToSearch(keyWord, customMap);
		}
	}

	/**
	 * 视频播放次数
	 *
	 * @param code 推荐位别名
	 * @param refId 推荐位id
	 * @param mediaId 媒体id（视频id）
	 * @param category 媒体类别：0：新视频，1：推荐视频，2：大咖秀，3：VIP课程，4：长知识（专辑答疑）
	 * @param keyword 播放关键词
	 * @param displayName 展示名称
	 * @param seriesCode 投放线路
	 * @param type 播放类型：0:开始播放 1:暂停播放 2:拖动播放 3:正常播放结束 4:异常播放结束 5:全屏播放 6:非全屏播放 7:退出播放 8:恢复播放 9.网络异常导致的播放暂停 10.网络恢复导致的播放恢复 11.特殊视频播放 12.空间内推荐视频数量
	 * @param startTime 当前播放进度（单位：秒）
	 * @param realTime 实时接收播放数据（单位：秒）
	 * @param endTime 播放结束时间（如果处于播放中状态则为0）
	 * @param beginTime 视频播放开始的微妙值
	 * @param intervalTime 视频播放累计时长
	 * @param effectiveTime 视频有效时长（视频播放超过3秒或播放完1个视频即为有效）
	 * @param backgroundPlayTimes 视频播放中转后台播放次数
	 * @param paramsMap 自定义上传参数
	 */
	public void playVideoCount(String code, int refId, int mediaId, int category, String keyword, String displayName, int seriesCode, int type, long startTime, int realTime, long endTime, int beginTime, int intervalTime, int effectiveTime, int backgroundPlayTimes, Map<String, String> paramsMap) {
		if (service != null) {
			// All arguments are forwarded unchanged and in the same order. The service uses code,
			// not the page name, to look up the page path.
			service.playVideoCount(code, refId, mediaId, category, keyword, displayName, seriesCode, type, startTime, realTime, endTime, beginTime, intervalTime, effectiveTime, backgroundPlayTimes, paramsMap);
		}
	}

	/**
	 * 保存视频播放百分比
	 *
	 * @param refId 推荐位id
	 * @param mediaType 媒体类别:推荐视频/媒体视频
	 * @param mediaId 媒体id(视频id)
	 * @param type 播放类型：来自视频启动类型（开始播放、空间内推荐、自动加载下一集、用户跳转下一集、以及最近最热、游戏通关广告位、角色异形广告位投放）
	 * @param keyword 播放关键词
	 * @param displayName 展示名称
	 * @param seriesCode 投放线路
	 * @param realTime 实时接收播放数据（单位：秒）
	 * @param beginTime 视频播放开始的微妙值
	 * @param percentage 播放百分比（剩余时长百分比）
	 * @param intervalTime 视频播放累计时长
	 * @param customMap 自定义上传参数
	 */
	public void playVideoSoundModeCount(int refId, int mediaType, int mediaId, int type, String keyword, String displayName, int seriesCode, long realTime, long beginTime, int percentage, int intervalTime, int effectiveTime, Map<String, String> customMap) {
		if (service != null) {
			service.playVideoSoundModeCount(refId, mediaType, mediaId, type, keyword, displayName, seriesCode, realTime, beginTime, percentage, intervalTime, effectiveTime, customMap);
		}
	}

	/**
	 * 视频下载次数
	 *
	 * @param refId 推荐位id
	 * @param keyword 播放关键词
	 * @param displayName 展示名称
	 * @param seriesCode 投放线路
	 * @param type 下载类型：0:开始下载 1:正常下载 2:异常结束
	 * @param startTime 下载开始时间
	 * @param endTime 下载结束时间（如果处于下载中状态则为0）
	 * @param customMap 自定义上传参数
	 */
	public void videoDownloadCount(int refId, int mediaId, String keyword, String displayName, int seriesCode, int type, long startTime, long endTime, int duration, Map<String, String> customMap) {
		if (service != null) {
			service.videoDownloadCount(refId, mediaId, keyword, displayName, seriesCode, type, startTime, endTime, duration, customMap);
		}
	}

	/**
	 * 保存音频播放次数
	 *
	 * @param refId 推荐位id
	 * @param startTime 当前音频播放进度
	 * @param customMap 自定义上传参数
	 */
	public void playAudioCount(int refId, int mediaId, int category, String keyword, String displayName, int type, long startTime, int realTime, long endTime, int beginTime, int intervalTime, int effectiveTime, Map<String, String> customMap) {
		if (service != null) {
			service.playAudioCount(refId, mediaId, category, keyword, displayName, type, startTime, realTime, endTime, beginTime, intervalTime, effectiveTime, customMap);
		}
	}

	/**
	 * 保存音频下载次数
	 *
	 * @param mediaId 音频id
	 * @param category 音频分类id
	 * @param type 下载类型：0:添加缓存 1:删除缓存
	 * @param startTime 下载开始时间
	 * @param endTime 下载结束时间
	 * @param duration 下载时长
	 * @param customMap 自定义参数
	 */
	public void audioDownloadCount(int mediaId, int category, String keyword, String displayName, int type, long startTime, long endTime, int duration, Map<String, String> customMap) {
		if (service != null) {
			service.audioDownloadCount(mediaId, category, keyword, displayName, type, startTime, endTime, duration, customMap);
		}
	}

	/**
	 * 音频专辑点击
	 *
	 * @param albumId 专辑id
	 * @param customMap 自定义参数
	 */
	public void audioTopicClick(int albumId, Map<String, String> customMap) {
		if (service != null) {
			service.audioTopicClick(albumId, customMap);
		}
	}

	/**
	 * 打开小程序
	 *
	 * @param keyword 点击的内容关键词（轮播图/功能模块/资源名）
	 * @param miniProgramId 打开的小程序appid
	 * @param openLocation 打开的位置：启动/启动-信息流/启动-首页/启动-我的/首页/资源页
	 * @param customMap 自定义上传参数
	 */
	public void openToMiniProgram(String keyword, String miniProgramId, String openLocation, Map<String, String> customMap) {
		if (service != null) {
			service.openToMiniProgram(keyword, miniProgramId, openLocation, customMap);
		}
	}

	/**
	 * 视频播放错误数据
	 *
	 * @param errorId 视频错误id
	 * @param errorCategory 视频类别（课程/VIP课程/长知识等）
	 * @param errorDisplayName 视频错误时的内容展示名称
	 * @param errorType 视频类型（音视频）
	 * @param errorReason 播放失败原因
	 * @param errorParams 自定义上传参数
	 */
	public void videoPlayError(int errorId, int errorCategory, String errorDisplayName, String errorType, String errorReason, Map<String, String> errorParams) {
		if (service != null) {
			service.videoPlayError(errorId, errorCategory, errorDisplayName, errorType, errorReason, errorParams);
		}
	}

	/**
	 * 音频播放错误数据
	 *
	 * @param errorId 音频错误id
	 * @param errorCategory 所属专辑id
	 * @param errorDisplayName 音频错误时的内容展示名称
	 * @param errorType 音频类型（音频id）
	 * @param errorReason 播放失败原因
	 * @param errorParams 自定义上传参数
	 */
	public void audioPlayError(int errorId, int errorCategory, String errorDisplayName, String errorType, String errorReason, Map<String, String> errorParams) {
		if (service != null) {
			service.audioPlayError(errorId, errorCategory, errorDisplayName, errorType, errorReason, errorParams);
		}
	}

	/**
	 * 无上传限制的自定义上传
	 *
	 * @param methodName 自定义的方法名称
	 * @param paramsMap 自定义的上传参数
	 */
	public void customReport(String methodName, Map<String, String> paramsMap) {
		if (service != null) {
			service.customReport(methodName, paramsMap);
		}
	}

	/**
	 * 保存用户使用时长数据
	 *
	 * @param expensesDate 用户花费时间的日期
	 * @param userUsageEntry 用户使用时长(非本次登陆日期)
	 */
	public void saveUserUsageEntry(long expensesDate, int userUsageEntry) {
		if (service != null) {
			service.saveUserUsageEntry(expensesDate, userUsageEntry);
		}
	}

	/**
	 * 保存用户走路距离
	 *
	 * @param recordDate 记录走路距离日期
	 * @param entry 距离
	 */
	public void saveUserDistanceEntry(int recordDate, int entry) {
		if (service != null) {
			service.saveUserDistanceEntry(recordDate, entry);
		}
	}

	/**
	 * 保存视频数据
	 *
	 * @param videoId 视频id
	 * @param videoTitle 视频标题
	 * @param videoCategory 视频分类
	 * @param videoKind 视频类型
	 */
	public void saveUserVideoEntry(int videoId, String videoTitle, String videoCategory, String videoKind) {
		if (service != null) {
			service.saveUserVideoEntry(videoId, videoTitle, videoCategory, videoKind);
		}
	}

	/**
	 * 保存音频数据
	 *
	 * @param audioId 音频id
	 * @param audioTitle 音频标题
	 * @param audioCategory 音频分类
	 * @param audioKind 音频类型
	 */
	public void saveUserAudioEntry(int audioId, String audioTitle, String audioCategory, String audioKind) {
		if (service != null) {
			service.saveUserAudioEntry(audioId, audioTitle, audioCategory, audioKind);
		}
	}

	/**
	 * 重置已记录的视频/音频保存日期
	 */
	public void resetCheckAlbumInfoMap() {
		if (service != null) {
			// clearSavedDates exists only on the concrete class. After it runs, the next save of
			// any id writes again on the same day.
			if (service instanceof UserBehaviorAnalyticsServiceImpl) {
				((UserBehaviorAnalyticsServiceImpl) service).clearSavedDates();
			}
		}
	}

	/**
	 * 保存课程播放
	 *
	 * @param classId 课程id
	 * @param chapterId 课程章节id
	 * @param detailId 课程明细id
	 * @param videoProgressType 播放类型：1 开始播放 2 正常播放结束 3 开始暂停 4 恢复播放 5 退出播放 6 播放失败
	 * @param videoDuration 视频总时长
	 * @param currentProgress 当前播放进度
	 * @param eventTime 操作时间戳（单位：毫秒）
	 * @param playTime 播放时长
	 * @param customerParams 自定义上传参数
	 */
	public void saveCourseDetailEntry(long classId, int chapterId, int detailId, int videoProgressType, int videoDuration, int currentProgress, int eventTime, int playTime, Map<String, String> customerParams) {
		if (service != null) {
			service.saveCourseDetailEntry(classId, chapterId, detailId, videoProgressType, videoDuration, currentProgress, eventTime, playTime, customerParams);
		}
	}

	/**
	 * 保存课程列表
	 *
	 * @param classId 课程id
	 * @param clickType 事件类型：1 全部播放按钮 2 课程item 3 章节item
	 * @param eventTime 点击时间戳（单位：毫秒）
	 * @param customerParams 自定义上传参数
	 */
	public void saveCourseListEntry(long classId, int clickType, int eventTime, Map<String, String> customerParams) {
		if (service != null) {
			service.saveCourseListEntry(classId, clickType, eventTime, customerParams);
		}
	}

	/**
	 * 保存课程时钟
	 *
	 * @param classId 课程id
	 * @param chapterId 课程章节id
	 * @param detailId 课程明细id
	 * @param stayTime 停留时长
	 * @param eventTime 操作时间戳（单位：毫秒）
	 * @param display 内容展示名称
	 * @param customerParams 自定义上传参数
	 */
	public void saveCourseClockEntry(long classId, int chapterId, int detailId, int stayTime, int eventTime, int clockType, String display, Map<String, String> customerParams) {
		if (service != null) {
			service.saveCourseClockEntry(classId, chapterId, detailId, stayTime, eventTime, clockType, display, customerParams);
		}
	}
}
