/*
 * Callback contract driven by RouteDispatcher: one method per route kind, plus onParseError and
 * onUnknownRoute for routes that cannot be handled. Each method receives string values taken from
 * the parsed route parameters, and a value is null when its key is absent.
 * DefaultRouteProtocolImpl and the dispatcher's anonymous fallback both implement it.
 */
package route;

import java.util.Map;

public interface RouteProtocol {

    /**
     * 打开栏目
     */
    void openColumn(String actionCode, String columnId);

    /**
     * 打开宝贝小程序页面
     */
    void openBabyMiniProgram(String titlePageID, String titleTitle);

    /**
     * 打开我的下载
     */
    void openMyDownload();

    /**
     * 打开客服页面
     */
    void openCustomerService();

    /**
     * 打开我的课程
     */
    void openMyCourse();

    /**
     * 打开专题详情页
     */
    void openSubjectDetail(String pageID, String title, String isEudcateSubject);

    /**
     * 打开更多页面
     */
    void openMore(String moreTag, String moreId, String pageId, String moduleCode, String title);

    /**
     * 打开音频主题页面
     */
    void openAudioTheme(String pageID, String title);

    /**
     * 路由解析失败
     */
    void onParseError(String action, String routeInfo);

    /**
     * Receives the Activity, ActivityId and RoleType parameters of a Mine route.
     */
    void openMine(String activity, String activityId, String roleType);

    /**
     * Receives the full parsed parameter map of a bbMiniProgramCourse route, including the action
     * entry.
     */
    void openMiniProgramCourse(Map<String, String> params);

    void openChannelColumn(String columnId);

    void openMyCache();

    void openAudioAlbum(String albumId);

    void openAudioPictureBook(String audioId);

    void openAudioAlbumPictureBook(String albumId);

    void openVideoAlbum(String topicId);

    /**
     * Called with the original action and route string when neither the action nor a PageInfo page
     * type matches.
     */
    void onUnknownRoute(String action, String routeInfo);

    void openVerticalVideo(String topicId);

    void openMyPlay();

    void openAppElite(String pageID, String title);

    /**
     * Called by AreaInfo routes with their AreaID, and by 4NPage routes with an empty areaId.
     */
    void openAreaInfo(String AreaName, String pageId, String areaId);

    void openNativeVideo(String topicId, String videoId, String initPlayLang);

    /**
     * 打开媒体主题页面
     */
    void openMediaThemePage(String pageID, String title);

    void openDistanceSetting();

    void openVip();

    void openIndexColumn(String pageID,String title);

    void openVideoAlbumPrice(String topicId);

    void openNewArrivals(String dataCode, String collectId);

    void resumePlay();

    /**
     * Reached by both the BabyCourse and the Course actions.
     */
    void openBabyCourse(String dayCourseId);

    /**
     * 发送切换TAB的消息
     */
    void switchToTab(String tabCode, String columnId);
}
