/*
 * The callback surface that protocol actions are routed to. It covers lifecycle (attach, detach,
 * start, finish), navigation and URL jumps, playback, sharing, favorites and likes, app downloads
 * and launches, list refresh and load-more, and error reporting. ProtocolUtils takes a listener to
 * attach, detach and dispatch to.
 */
package engine.action;

import androidx.annotation.NonNull;

import com.ralbetec.android.engine.bean.DataBean;

public interface ProtocolListener {

    void onAttach();

    void onBack();

    void onRetry();

    void onSearch();

    /**
     * Carries the target URL, its title and a scene string.
     */
    void onJumpUrl(String url, String title, String scene);

    void onShare(String title, String summary, String content, String imageUrl, String flag,
                 String url, String source, boolean silentShare);

    void onFavorite();

    void onLike();

    void onPlay();

    void onPause();

    void onResume();

    void onHome();

    void onClose();

    void onComment();

    void onMute();

    void onOpenApplet(String specialId, String suffix);

    void onAppDownload(String tag, String pkg, String appName, String downloadUrl,
                       boolean silenceDown, String patchUrl);

    void turnToMarket(String pkg, String key);

    void unknowClientProtocol(String url);

    /**
     * Receives a non-null description of a protocol that could not be parsed.
     */
    void protocolAnalysisError(@NonNull String error);


    void openApp(String pkg, String action, String scheme, String packageName, String key, String reportJson, String uri, String folderName);

    @Deprecated
    void openWebAnalysis(String url);

    void onNext();

    void onShowMenu();

    void onHideMenu();

    void onShowDetail();

    void onDetach();

    void onStart();

    void onFinish();

    /**
     * Takes the same class name, callback, trace id and event point that
     * ProtocolHandler.requestAction takes; the boolean outcome comes back through the
     * BooleanCallback.
     */
    void onProtocolAction(String className, BooleanCallback booleanCallback, String traceId, String eventPoint);

    /**
     * Reports a finished action by its trace id, event point and class name.
     */
    void onActionResult(String traceId, String eventPoint, String classNmae);

    void onBeanClick(DataBean dataBean, String url, boolean isFold);
    /**
     * Url地址拦截,true表示拦截
     */
    boolean jumpUrlInterceptor(String referrer, String originUrl, boolean ignoreInterceptor, String tag);

    void onRefresh();

    void onReload();

    void onRefreshList();

    void onLoadMore();

    void onForward();

    void onHideDetail();

    void onCancel();
}
