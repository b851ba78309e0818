/*
 * Lifecycle contract for a per-ad manager: init receives the context, the AdContract to report to
 * and the ad parameters, and the other methods close, release, pause, resume or extend loading.
 * @Keep stops code shrinking from removing it.
 */
package com.ralbetec.jalnoren.android.ad.manager;

import android.content.Context;
import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;

@Keep
public interface AdManagerInterface {
    void init(Context context, AdContract iAdPresenter, AdParamBean adParamBean);

    /**
     * 广告关闭
     */
    void close();

    /**
     * 资源释放，页面销毁时调用
     */
    void release();

    /**
     * 暂停广告加载
     */
    void pause();

    /**
     * 恢复广告加载
     */
    void resume();

    void loadExtend();
}
