/*
 * Handles protocol callbacks for one list item and the column it belongs to. Route actions are
 * dispatched with page analytics named after the column. Back and detach send the click report,
 * and retry sends the album report. A protocol action first shows a parent check dialog, and its
 * result reaches the caller's BooleanCallback through ConfirmCallback wrapped in DismissCallback.
 * Web URLs that fail protocol parsing go to the browser module when it exists. Most other
 * callbacks do nothing, and since the class is open, subclasses can override them.
 */
package app.column.track

import engine.action.BooleanCallback
import engine.action.ProtocolListener
import app.analyse.AnalyseDataBuilder
import android.util.Patterns
import app.belvilio.Mp3Player
import com.ralbetec.android.base.BrowserPrivacyModules
import com.ralbetec.android.engine.bean.DataBean
import com.ralbetec.jalnoren.base.R
import com.ralbetec.jalnoren.base.browser.BrowserUtils
import com.ralbetec.jalnoren.base.column.ColumnBean
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.core.BaseApplication
import app.load.LoadOptions
import app.log2.Logger
import app.parentcheck.ParentCheckListener
import route.DefaultRouteProtocolImpl
import route.RouteDispatcher

/**
 * 点击事件拦截处理
 */
open class PageFieldTurnHandler(private val data: DataBean<MainFieldDataBean>, private val column: ColumnBean?) : ProtocolListener {
    /**
     * Created on the first route action and reused after that, with its page reset to the column
     * name on each call.
     */
    var pageInfo: AnalyseDataBuilder? = null

    override fun onActionResult(routeName: String?, actionType: String?, routeParam: String?) {
        if (pageInfo == null) {
            pageInfo = AnalyseDataBuilder(column?.columnName)
        } else {
            pageInfo?.setPage(column?.columnName)
        }
        // The routing protocol gets the same pageInfo instance each time.
        RouteDispatcher.dispatch(routeName, routeParam, DefaultRouteProtocolImpl(pageInfo, ""))
    }

    override fun onBack() {
        // reportClick also opens the video play page when track info exists, so going back does
        // more than log.
        ColumnClickReporter.reportClick(data, column)
    }

    override fun onDetach() {
        // Same call as onBack, so detaching also reports and opens the play page.
        ColumnClickReporter.reportClick(data, column)
    }

    override fun onRetry() {
        // The item's picUrl is passed as the areaName, which ends up as the album recommend URL.
        ColumnClickReporter.reportClickWithArea(data, column, data.picUrl)
    }

    /**
     * The matcher must match the whole string, so a URL with surrounding text counts as invalid
     * data.
     */
    override fun protocolAnalysisError(url: String) {
        // 网页链接交给浏览器模块打开，否则记录错误的协议数据
        if (Patterns.WEB_URL.matcher(url).matches()) {
            Logger.logDebug("ITurnHandler", "protocolAnalysisError 链接协议中配置了WEB_URL")
            val browser = BrowserPrivacyModules.getBrowserModule()
            // When no browser module exists, control falls through to the error log below.
            if (browser != null) {
                browser.open(url)
                return
            }
        }
        Logger.logDebug("ITurnHandler", "protocolAnalysisError 链接协议中配置了错误的数据")
    }

    /**
     * Maps success to true and failure to false; show and cancel send no result to the callback.
     */
    class ConfirmCallback(private val callback: BooleanCallback?) : ParentCheckListener {
        override fun onSuccess() {
            callback!!.onResult(true)
        }

        override fun onFailure() {
            callback!!.onResult(false)
        }

        override fun onShow() {
        }

        override fun cancel(byUser: Boolean) {
        }
    }

    private fun showParentCheck(callback: ParentCheckListener?): ParentCheckDialog {
        // Audio playback is released before the dialog appears.
        Mp3Player.release()
        // The dialog is attached to the current activity, and the given listener is wrapped so
        // success can also dismiss the dialog.
        val option = LoadOptions(com.ralbetec.android.modulebase.library.BaseApplication.currentActivity())
                .setCallback(DismissCallback(callback, this))
                .setCacheKey(BaseApplication.getContext().getString(R.string.page_engine_click_parent_check))
        // The tag has the form column-empty-title, e.g. column "Kids" and title "Story" give
        // "Kids--Story"; a null column name is formatted as "null".
        val dialog = ParentCheckDialog.create(option.setTag("%s-%s-%s".format(column?.columnName, "", data.title)))
        dialog.show()
        return dialog
    }

    override fun onProtocolAction(protocol: String?, callback: BooleanCallback?, title: String?, params: String?) {
        // The returned dialog is not kept here.
        showParentCheck(ConfirmCallback(callback))
    }

    override fun openWebAnalysis(url: String?) {

    }

    /**
     * Read by DismissCallback through getParentCheckDialogValue so it can dismiss after success.
     */
    private var parentCheckDialog: ParentCheckDialog? = null

    /**
     * Forwards success and cancel to the wrapped listener. Failure and show do nothing here.
     */
    class DismissCallback(private val callback: ParentCheckListener?, private val handler: PageFieldTurnHandler) : ParentCheckListener {
        override fun onSuccess() {
            callback?.onSuccess()
            // The wrapped listener is told first, then any dialog the handler holds is dismissed.
            handler.getParentCheckDialogValue()?.dismiss()

        }

        override fun onFailure() {

        }

        override fun onShow() {

        }

        /**
         * The flag is passed on unchanged.
         */
        override fun cancel(cancel: Boolean) {
            callback?.cancel(cancel)
        }
    }


    override fun onAppDownload(packageName: String?, downloadUrl: String?, appName: String?, iconUrl: String?, newDownload: Boolean, toastMsg: String?) {

    }

    override fun jumpUrlInterceptor(url: String?, title: String?, first: Boolean, extraStr: String?): Boolean {
        // Returns false for every URL.
        return false
    }

    override fun onComment() {
    }

    override fun onFavorite() {
    }

    override fun onForward() {
    }

    override fun onLike() {
    }

    override fun onReload() {
    }

    override fun onShare(platform: String?, gravity: String?, type: String?, title: String?, description: String?, pageUrl: String?, imageUrl: String?, showDialog: Boolean) {
    }

    override fun openApp(packageName: String?, action: String?, scheme: String?, data: String?, name: String?, url: String?, scene: String?, p: String?) {
        // Arguments are passed in a different order from the parameters, with scene moved second,
        // to match BrowserUtils.openApp.
        BrowserUtils.openApp(packageName, scene, action, scheme, data, name, p, url)
    }

    override fun unknowClientProtocol(protocol: String?) {
    }

    override fun onOpenApplet(applet: String?, url: String?) {
        // The applet name and URL are forwarded unchanged.
        BrowserUtils.openWeChatApplet(applet, url)
    }

    override fun onMute() {
    }

    override fun onHome() {
    }

    override fun onNext() {
    }

    override fun onPause() {
    }

    override fun onPlay() {
    }

    override fun onResume() {
    }

    /**
     * Declared without override, so it belongs to this class alone and is not a ProtocolListener
     * callback.
     */
    fun onStop() {
    }

    override fun onRefresh() {
    }

    override fun onSearch() {
    }

    override fun onClose() {
    }

    override fun onHideMenu() {
    }

    override fun onRefreshList() {
    }

    override fun onLoadMore() {
    }

    override fun onHideDetail() {
    }

    override fun turnToMarket(packageName: String?, scheme: String?) {
    }

    override fun onBeanClick(bean: DataBean<*>?, name: String?, advertAnalyse: Boolean) {
    }

    override fun onShowMenu() {
    }

    override fun onAttach() {
    }

    override fun onJumpUrl(url: String?, title: String?, scene: String?) {
    }

    override fun onShowDetail() {
    }

    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun onCancel() {
    }

    fun getParentCheckDialogValue(): ParentCheckDialog? = parentCheckDialog
}
