/*
 * Turns a route into one call on a RouteProtocol. dispatch uses the given action, or else the
 * "action" entry of the parameters parsed from routeInfo. It then switches on the action name and
 * passes selected parameter values to the matching protocol method. PageInfo routes take a second
 * switch on the PageType parameter. When no protocol is given, an anonymous fallback forwards each
 * call to a RouteActions helper. An empty action or page type goes to onParseError, and an
 * unmatched name goes to onUnknownRoute.
 */
package route;

import static route.RouteActions.*;

import android.text.TextUtils;

import com.ralbetec.android.engine.utils.TorleViaUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由分发器
 */
public class RouteDispatcher {

    /**
     * Map lookups return null for absent keys, so the open* methods may receive null ids or
     * titles. For example, PageType=SubjectDetail with PageID=12 and Title=T calls
     * openSubjectDetail("12", "T", null) when IsEudcateSubject is absent. A 4NPage route uses
     * Title as the area name and always passes an empty areaId.
     */
    private static void dispatchPageType(String action, String routeInfo, Map<String, String> args, RouteProtocol protocol){
        String pageType = args.get("PageType");
        // A missing or empty PageType counts as a parse error, not an unknown route.
        if(TextUtils.isEmpty(pageType)){
            protocol.onParseError(action, routeInfo);
            return;
        }
        // String switches compare with equals, so matching is case-sensitive: "subjectdetail"
        // would reach the default branch.
        switch(pageType){
            case "4NPage":
                protocol.openAreaInfo(args.get("Title"),
                        args.get("PageID"), "");
                break;
            case "SubjectDetail":
                protocol.openSubjectDetail(args.get("PageID"),
                        args.get("Title"),
                        args.get("IsEudcateSubject"));
                break;
            case "AppElite":
                protocol.openAppElite(args.get("PageID"),
                        args.get("Title"));
                break;
            case "MediaThemePage":
                protocol.openMediaThemePage(args.get("PageID"),
                        args.get("Title"));
                break;
            case "IndexColumnPage":
                protocol.openIndexColumn(args.get("PageID"),
                        args.get("Title"));
                break;
            case  "BabyMiniProgramPage":
                protocol.openBabyMiniProgram(args.get("PageID"),
                        args.get("Title"));
                break;
            case "AudioThemePage" :
                protocol.openAudioTheme(args.get("PageID"),
                        args.get("Title"));
                break;
            default:
                protocol.onUnknownRoute(action, routeInfo);
                break;
        }
    }


    public static void dispatch(String action, String routeInfo, RouteProtocol protocol) {
        Map<String, String> params;
        // Copied into a local so that a null protocol can be replaced by the fallback without
        // reassigning the parameter. The fallback is a new object on each call.
        RouteProtocol proxy = protocol;
        if(proxy == null){
            // Most methods forward to the RouteActions helper of the same name. These differ:
            // openSubjectDetail goes to logSubjectDetail, openIndexColumn to
            // logSubjectDetailProgram, openVideoAlbum to routeVideoAlbumDetail, openNativeVideo to
            // routeVideoAlbum, onParseError to logResolveError, and onUnknownRoute to
            // logUnknownRoute.
            proxy = new RouteProtocol() {
                @Override
                public void openColumn(String actionCode, String columnId) {
                    routeColumn(this, actionCode, columnId);
                }

                @Override
                public void openBabyMiniProgram(String titlePageID, String titleTitle) {
                    routeBabyMiniProgram(this, titlePageID, titleTitle);
                }

                @Override
                public void openMyDownload() {
                    routeMyDownload(this);
                }

                @Override
                public void openCustomerService() {
                    routeCustomerService(this);
                }

                @Override
                public void openMyCourse() {
                    routeMyCourse(this);
                }

                @Override
                public void openSubjectDetail(String pageID, String title, String isEudcateSubject) {
                    logSubjectDetail(this, pageID, title, isEudcateSubject);
                }

                @Override
                public void openMore(String moreTag, String moreId, String pageId, String moduleCode, String title) {
                    routeMore(this, moreTag, moreId, pageId, moduleCode, title);
                }

                @Override
                public void openAudioTheme(String pageID, String title) {
                    routeAudioTheme(this, pageID, title);
                }

                @Override
                public void onParseError(String action, String routeInfo) {
                    logResolveError(this, action, routeInfo);
                }

                @Override
                public void openMine(String activity, String activityId, String roleType) {
                    routeMine(this, activity, activityId, roleType);
                }

                @Override
                public void openMiniProgramCourse(Map<String, String> params) {
                    routeMiniProgramCourse(this, params);
                }

                @Override
                public void openChannelColumn(String columnId) {
                    routeChannelColumn(this, columnId);
                }

                @Override
                public void openMyCache() {
                    routeMyCache(this);
                }

                @Override
                public void openAudioAlbum(String albumId) {
                    routeAudioAlbum(this, albumId);
                }

                @Override
                public void openAudioPictureBook(String audioId) {
                    routeAudioPictureBook(this, audioId);
                }

                @Override
                public void openAudioAlbumPictureBook(String albumId) {
                    routeAudioAlbumPictureBook(this, albumId);
                }

                @Override
                public void openVideoAlbum(String topicId) {
                    routeVideoAlbumDetail(this, topicId);
                }

                @Override
                public void onUnknownRoute(String action, String routeInfo) {
                    logUnknownRoute(this, action, routeInfo);
                }

                @Override
                public void openVerticalVideo(String topicId) {
                    routeVerticalVideo(this, topicId);
                }

                @Override
                public void openMyPlay() {
                    routeMyPlay(this);
                }

                @Override
                public void openAppElite(String pageID, String title) {
                    routeAppElite(this, pageID, title);
                }

                @Override
                public void openAreaInfo(String AreaName, String pageId, String areaId) {
                    routeAreaInfo(this, AreaName, pageId, areaId);
                }
                @Override
                public void openNativeVideo(String topicId, String videoId, String initPlayLang) {
                    routeVideoAlbum(this, topicId, videoId, initPlayLang);
                }

                @Override
                public void openMediaThemePage(String pageID, String title) {
                    routeMediaThemePage(this, pageID, title);
                }

                @Override
                public void openDistanceSetting() {
                    routeDistanceSetting(this);
                }

                @Override
                public void openVip() {
                    routeVip(this);
                }

                @Override
                public void openIndexColumn(String pageID, String title) {
                    logSubjectDetailProgram(this, pageID, title);
                }

                public void openVideoAlbumPrice(String topicId){
                    routeVideoAlbumPrice(this, topicId);
                }

                public void openNewArrivals(String dataCode, String collectId){
                    routeNewArrivals(this, dataCode, collectId);
                }

                // Routed to routeResumePlay, whereas DefaultRouteProtocolImpl's resumePlay has an
                // empty body.
                @Override
                public void resumePlay() {
                    routeResumePlay(this);
                }

                @Override
                public void openBabyCourse(String dayCourseId) {
                    routeBabyCourse(this, dayCourseId);
                }

                @Override
                public void switchToTab(String tabCode, String columnId) {
                    routeSwitchToTab(this, tabCode, columnId);
                }
            };
        }
        // With no route string the map is empty, so the action must come from the argument or the
        // route ends in onParseError.
        if(TextUtils.isEmpty(routeInfo)) {
            params = new HashMap<>();
        } else{
            params = TorleViaUtils.parseProtocolInfo(routeInfo);
        }
        // An explicit action takes priority over the one inside routeInfo. For example, action
        // "Vip" with routeInfo carrying action=Mine opens Vip, though the Mine parameters are
        // still in the map.
        if(TextUtils.isEmpty(action)){
            action = params.get("action");
        }
        // Rechecked after the fallback lookup so that the switch below never receives null, which
        // a String switch would reject with a NullPointerException.
        if(TextUtils.isEmpty(action)){
            proxy.onParseError(action, routeInfo);
            return;
        }
        switch(action){
            case "videoAlbumDetail":
                // Parameter keys must match exactly, and the casing varies by route: "topicId"
                // here, but "ColumnID", "AlbumID" and "dayCourseID" elsewhere.
                proxy.openVideoAlbum(params.get("topicId"));
                break;
            case "Column":
                proxy.openColumn(params.get("ActionCode"),
                        params.get("ColumnID"));
                break;
            case "CustomerService":
                proxy.openCustomerService();
                break;
            case "MyDownload":
                proxy.openMyDownload();
                break;
            case "MyCourse":
                proxy.openMyCourse();
                break;
            case "More":
                proxy.openMore(params.get("MoreTag"),
                        params.get("MoreId"),
                        params.get("PageID"),
                        params.get("ModuleCode"),
                        params.get("Title"));
                break;
            case "Audio_Album":
                proxy.openAudioAlbum(params.get("AlbumID"));
                break;
            case "Audio_Album_PictureBook":
                proxy.openAudioAlbumPictureBook(params.get("AlbumID"));
                break;
            case "Audio_PictureBook" :
                proxy.openAudioPictureBook(params.get("AudioID"));
                break;
            case "MyCache" :
                proxy.openMyCache();
                break;
            case "bbMiniProgramCourse" :
                // Passes the whole parameter map, action entry included, rather than selected
                // values.
                proxy.openMiniProgramCourse(params);
                break;
            case "ChannelColumn" :
                proxy.openChannelColumn(params.get("ColumnID"));
                break;
            case "VerticalScreen_VideoAlbum" :
                proxy.openVerticalVideo(params.get("topicId"));
                break;
            case "Mine" :
                proxy.openMine(params.get("Activity"),
                        params.get("ActivityId"),
                        params.get("RoleType"));
                break;
            case "MyPlay":
                proxy.openMyPlay();
                break;
            case "PageInfo":
                // The original action and route string are forwarded so that a PageType error or
                // an unknown PageType is reported with the full route.
                dispatchPageType(action, routeInfo, params, proxy);
                break;
            case "AreaInfo":
                // Unlike a 4NPage route, AreaInfo passes the AreaID parameter through as the area
                // id.
                proxy.openAreaInfo(params.get("Title"),
                        params.get("PageID"),
                        params.get("AreaID"));
                break;
            case "native_videoalbum":
                proxy.openNativeVideo(
                        params.get("topicId"),
                        params.get("videoId"),
                        params.get("initPlayLang")
                        );
                break;
            case "DistanceSetting":
                proxy.openDistanceSetting();
                break;
            case "Vip":
                proxy.openVip();
                break;
            case "VideoAlbumPrice":
                proxy.openVideoAlbumPrice(params.get("topicId"));
                break;
            case "NewArrivals":
                proxy.openNewArrivals(
                        params.get("dataCode"),
                        params.get("CollectID"));
                break;
            case "ResumePlay":
                proxy.resumePlay();
                break;
            // Both action names share one handler and read the same dayCourseID key.
            case "BabyCourse":
            case "Course":
                proxy.openBabyCourse(params.get("dayCourseID"));
                break;
            case "SwitchToTab":
                // Reads ColumnID with the same casing as the Column and ChannelColumn routes, but
                // tabCode in lower camel case.
                proxy.switchToTab(params.get("tabCode"),
                        params.get("ColumnID"));
                break;
            default:
                // Any name not matched above, including case variants, ends here with the original
                // action and route string.
                proxy.onUnknownRoute(action, routeInfo);
                break;
        }
    }
}
