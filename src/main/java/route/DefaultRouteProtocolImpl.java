/*
 * Handles route callbacks from RouteDispatcher, which parses a route and calls one method here.
 * Most methods hand this instance and their arguments to the matching static helper in
 * RouteActions. Subject detail, index column and area info routes instead build a Bundle of
 * URL-decoded ids and a title and navigate through RouterHelper to fixed paths. The two video
 * routes configure a VideoPlayBuilder and start playback. Tab switching is posted as an EventBus
 * event. The optional mPageInfo adds source, page and fallback-title data wherever it is present.
 */
package route;

import static route.RouteActions.*;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.analyse.AnalyseDataBuilder;
import app.column.track.VideoPlayBuilder;
import app.log2.Logger;
import app.module.RouterHelper;
import app.util.KeyValuePair;
import app.utils.IntParser;

public class DefaultRouteProtocolImpl implements RouteProtocol  {
    /**
     * Page context used for analytics; it may be null. Every use is guarded, and when it is null
     * the source, page, areaName and fallback title keys are simply left out of the bundle.
     */
    private AnalyseDataBuilder mPageInfo;
    private String mRouteInfo;

    public DefaultRouteProtocolImpl(AnalyseDataBuilder pageInfo, String routeInfo){
        this.mPageInfo = pageInfo;
        this.mRouteInfo = routeInfo;
    }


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
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run. If it did, pageID would be missing from the bundle but navigation would still go
        // ahead.
        Bundle bundle = new Bundle(16);
        try {
            bundle.putString("pageID", decodeParam(pageID));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        putTitle(title, bundle);
        if(mPageInfo != null) {
            bundle.putString("source", mPageInfo.getFromSource());
            bundle.putString("page",mPageInfo.getSectionCode());
            // Joins page and area name with an underscore, so page "home" and area name "banner"
            // give "home_banner". A null part appears as the text "null".
            bundle.putString("areaName", mPageInfo.getPage() +"_" + mPageInfo.getAreaName());
        }
        // Only pageID, title, source, page and areaName are passed on; the isEudcateSubject
        // argument is not put in the bundle.
        RouterHelper.getInstance().buildPostcard("/recommend/subjectdetail").with(bundle).navigation();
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
        Logger.logDebug("DefaultRouteProtocolImpl", "路由解析错误，action=" + action + " routeInfo=" + routeInfo);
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
        // The topic id string is turned into an int through IntParser before it reaches the
        // builder. The play-next flag is set to false for this route, unlike openNativeVideo,
        // which leaves it unset.
        VideoPlayBuilder playBuilder = VideoPlayBuilder.Factory2.createBuilder();
        if (mPageInfo != null) {
            playBuilder.setPage(mPageInfo.getPage());
        }
        playBuilder.setCanPlayNext(false)
                .setTopicId(IntParser.parseIntOrZero(topicId))
                .play();
    }

    @Override
    public void onUnknownRoute(String action, String routeInfo) {
        // Debug-level log of the unmatched action and the raw route string, so an unsupported
        // route can be traced without breaking the caller.
        Logger.logDebug("DefaultRouteProtocolImpl", "未知路由，action=" + action + " routeInfo=" + routeInfo);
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
    public void openVideoAlbumPrice(String topicId) {
        routeVideoAlbumPrice(this, topicId);
    }

    @Override
    public void openNewArrivals(String dataCode, String collectId) {
        routeNewArrivals(this, dataCode, collectId);
    }

    @Override
    public void openBabyCourse(String dayCourseId) {
        routeBabyCourse(this, dayCourseId);
    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void openIndexColumn(String pageID,String title) {
        // Same pattern as openSubjectDetail but with a smaller bundle: pageID, an optional title
        // and source only, sent to the column page path.
        Bundle bundle = new Bundle(8);
        try {
            bundle.putString("pageID", decodeParam(pageID));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        putTitle(title, bundle);
        if(mPageInfo != null) {
            bundle.putString("source", mPageInfo.getFromSource());
        }
        RouterHelper.getInstance().buildPostcard("/recommend/columnpage").with(bundle).navigation();
    }

    @Override
    public void openAreaInfo(String AreaName, String pageId, String areaId) {
        Bundle bundle = new Bundle(8);
        try {
            // Both ids are decoded in one try block, so an encoding failure on pageId would also
            // skip areaId. When the dispatcher comes from a 4NPage route, areaId is empty and
            // decodes to an empty string.
            bundle.putString("pageID", decodeParam(pageId));
            bundle.putString("areaID", decodeParam(areaId));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        putTitle(AreaName, bundle);
        if(mPageInfo != null){
            bundle.putString("source", mPageInfo.getFromSource());
        }
        RouterHelper.getInstance().buildPostcard("/recommend/areainfo").with(bundle).navigation();
    }

    @Override
    public void openNativeVideo(String topicId, String videoId, String initPlayLang) {
        VideoPlayBuilder builder = VideoPlayBuilder.Factory2.createBuilder();
        if (mPageInfo != null) {
            builder.setPage(mPageInfo.getPage());
        }
        // Topic and video ids are converted from strings through IntParser, while initPlayLang is
        // passed through as is and may be null when the route lacks it.
        builder.setTopicId(IntParser.parseIntOrZero(topicId))
                .setVideoId(IntParser.parseIntOrZero(videoId))
                .setInitPlayLang(initPlayLang)
                .play();
    }

    /**
     * A null or empty input returns "" without calling URLDecoder. Otherwise percent escapes are
     * decoded as UTF-8, and a "+" becomes a space, so "a%20b+c" becomes "a b c".
     */
    private static String decodeParam(String param) throws UnsupportedEncodingException {
        return TextUtils.isEmpty(param) ? "" : URLDecoder.decode(param, "UTF-8");
    }

    /**
     * 给传好的bundle 插入title key
     */
    private void putTitle(String title, Bundle bundle){
        // A non-empty decoded title wins. Otherwise the page-info title is used. If both are
        // missing, no title key is written. Unlike the callers, this rethrows an encoding failure
        // as an unchecked RuntimeException.
        try {
            String tempTitle = decodeParam(title);
            if(!TextUtils.isEmpty(tempTitle)) {
                bundle.putString("title", tempTitle);
            }else if(mPageInfo != null){
                bundle.putString("title", mPageInfo.getTitle());
            }
        }catch (UnsupportedEncodingException e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public void switchToTab(String tabCode, String columnId) {
        // Does not navigate. It posts a KeyValuePair built from tabCode and columnId to the
        // default EventBus, so the switch only happens if some subscriber for that event type is
        // registered.
        EventBus.getDefault().post(new KeyValuePair(tabCode, columnId));
    }
}
