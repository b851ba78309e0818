/*
 * Static route handlers used by both DefaultRouteProtocolImpl and the fallback protocol in
 * RouteDispatcher. Each handler receives the calling protocol as target plus the raw route
 * parameters. In the bodies shown, a handler at most writes one fixed log line under the
 * IRouteProtocol tag: route* handlers log at trace level, and the log* handlers log at debug
 * level. The messages carry no parameter values, so logs show which handler ran but not which ids
 * it got.
 */
package route;

import java.util.Map;

import app.log2.Logger;

public final class RouteActions {


    public static void routeColumn(RouteProtocol target, String actionCode, String columnId) {

    }

    public static void routeBabyMiniProgram(RouteProtocol target, String titlePageID, String titleTitle) {
        Logger.logTrace("IRouteProtocol", "route babyMiniProgramPage");

    }

    public static void routeMyDownload(RouteProtocol target) {

    }

    public static void routeCustomerService(RouteProtocol target) {
        Logger.logTrace("IRouteProtocol", "route customerService");

    }

    public static void routeMyCourse(RouteProtocol target) {
        Logger.logTrace("IRouteProtocol", "route myCourse");

    }

    public static void routeMore(RouteProtocol target, String moreTag, String moreId, String pageId, String moduleCode, String title) {
        Logger.logTrace("IRouteProtocol", "route more");

    }

    public static void routeAudioTheme(RouteProtocol target, String pageID, String title) {
        Logger.logTrace("IRouteProtocol", "route AudioThemePage");

    }

    /**
     * Called by the dispatcher's fallback protocol for onParseError, when no action could be found
     * in the arguments or the route string.
     */
    public static void logResolveError(RouteProtocol target, String action, String routeInfo) {
        Logger.logDebug("IRouteProtocol", "onResolveError");

    }

    public static void routeMine(RouteProtocol target, String activity, String activityId, String roleType) {
        Logger.logTrace("IRouteProtocol", "route mine");

    }

    /**
     * Receives the whole parsed parameter map, including the action entry, as a raw Map.
     */
    public static void routeMiniProgramCourse(RouteProtocol target, Map params) {

    }

    public static void routeChannelColumn(RouteProtocol target, String columnId) {

    }

    public static void routeMyCache(RouteProtocol target) {

    }

    public static void routeAudioAlbum(RouteProtocol target, String albumId) {
        Logger.logTrace("IRouteProtocol", "route audioAlbum");

    }

    public static void routeAudioPictureBook(RouteProtocol target, String audioId) {
        Logger.logTrace("IRouteProtocol", "route audioPictureBook");

    }

    public static void routeAudioAlbumPictureBook(RouteProtocol target, String albumId) {
        Logger.logTrace("IRouteProtocol", "route audioAlbumPictureBook");

    }

    /**
     * The fallback protocol calls this for openIndexColumn. Its debug message is the same text as
     * logSubjectDetail, so the two routes cannot be told apart in the log.
     */
    public static void logSubjectDetailProgram(RouteProtocol target, String pageID, String title){
        Logger.logDebug("IRouteProtocol", "onSubjectDetailProgram");
    }
    public static void logSubjectDetail(RouteProtocol target, String pageID, String title, String isEudcateSubject) {
        Logger.logDebug("IRouteProtocol", "onSubjectDetailProgram");

    }

    /**
     * The fallback's handler for onUnknownRoute, reached for an action or PageType the dispatcher
     * does not match.
     */
    public static void logUnknownRoute(RouteProtocol target, String action, String routeInfo) {
        Logger.logDebug("IRouteProtocol", "onUnknownRoute");

    }

    public static void routeVerticalVideo(RouteProtocol target, String topicId) {
        Logger.logTrace("IRouteProtocol", "route verticalVideo");

    }

    public static void routeMyPlay(RouteProtocol target) {

    }

    public static void routeAppElite(RouteProtocol target, String pageID, String title) {
        Logger.logTrace("IRouteProtocol", "route appElite");

    }

    public static void routeMediaThemePage(RouteProtocol target, String pageID, String title) {
        Logger.logTrace("IRouteProtocol", "route MediaThemePage");

    }

    /**
     * Only the fallback protocol calls this; DefaultRouteProtocolImpl handles area info itself
     * through a Bundle and RouterHelper.
     */
    public static void routeAreaInfo(RouteProtocol target, String AreaName, String pageId, String areaId) {

    }

    public static void routeDistanceSetting(RouteProtocol target) {
        Logger.logTrace("IRouteProtocol", "route distanceSetting");

    }

    public static void routeVip(RouteProtocol target) {
        Logger.logTrace("IRouteProtocol", "route vip");

    }

    public static void routeVideoAlbumPrice(RouteProtocol target, String topicId) {

    }

    public static void routeNewArrivals(RouteProtocol target, String dataCode, String collectId) {
        Logger.logTrace("IRouteProtocol", "route newArrivals");

    }

    /**
     * The fallback protocol calls this for openVideoAlbum, which the dispatcher invokes for the
     * videoAlbumDetail action.
     */
    public static void routeVideoAlbumDetail(RouteProtocol target, String topicId) {

    }

    /**
     * Despite its name, this is the fallback's handler for openNativeVideo, reached through the
     * native_videoalbum action.
     */
    public static void routeVideoAlbum(RouteProtocol target, String topicId, String videoId, String initPlayLang) {
        Logger.logTrace("IRouteProtocol", "route videoAlbum");

    }

    public static void routeBabyCourse(RouteProtocol target, String dayCourseId) {
        Logger.logTrace("IRouteProtocol", "route babyCourse");

    }

    public static void routeResumePlay(RouteProtocol target) {

    }

    /**
     * The fallback protocol sends switchToTab here, so no EventBus event is posted when the
     * dispatcher runs without a protocol.
     */
    public static void routeSwitchToTab(RouteProtocol target, String tabCode, String columnId) {

    }
}
