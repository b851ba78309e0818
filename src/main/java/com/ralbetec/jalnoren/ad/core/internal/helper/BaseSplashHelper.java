/*
 * Gives splash ad helpers a shared lifecycle. load stores the config and listener and re-arms the
 * one-shot callback guard. The public show entry attaches the event listener, keeps the container
 * in a soft reference and then hands off to the subclass's abstract show. A CountDownManager built
 * by addSkipView runs the skip button and follows the helper's pause, resume and destroy. close
 * and removeAllViews clear the remembered container on the UI thread. load has to come before
 * show, because with mListener still null the event listener is silently not attached.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class BaseSplashHelper extends BaseHelper {

    //闪屏的实际配置
    protected AdParam.Splash mParam;
    //跳过按钮的管理类
    protected CountDownManager mCountDownManager;
    //闪屏的回调
    protected IAdListener.SplashListener mListener;
    //防止重复回调
    protected volatile boolean mShowOrRenderFailInvokedCallback = false;
    //软引用广告view的容器
    protected SoftReference<ViewGroup> mBaseSplashContainerSoftReference;

    public BaseSplashHelper(Context context) {
        super(context);
    }

    /**
     * 配置跳过按钮
     *
     * @param container 广告View的容器
     */
    protected void addSkipView(ViewGroup container,AdParam.Splash param,IAdListener.SplashListener listener){
        //清空跳过按钮
        if (null!=mCountDownManager){
            // The field only holds the newest manager, so the previous one is destroyed before it
            // is replaced.
            mCountDownManager.destroy();
        }
        mCountDownManager=new CountDownManager();
        mCountDownManager.addSkipViewForSplash(container,param,this,listener);
    }

    @Override
    protected void destroyAd() {
        if (null!=mCountDownManager){
            mCountDownManager.destroy();
            mCountDownManager=null;
        }
        if (null!=mParam){
            // Drops the skip view held by the param together with the manager.
            mParam.setSkipView(null);
        }
        removeAllViews();
    }

    //槽点初始化回调
    public void load(Context context, AdParam.Splash param, IAdListener.SplashListener listener){
        super.load(param);
        // Re-arms the guard so each load can deliver one show-or-render-fail callback.
        mShowOrRenderFailInvokedCallback=false;
        this.mParam=param;
        this.mListener=listener;
    }

    @Override
    public void pause() {
        super.pause();
        LogUtil.iP(getPlacementId(),() -> "BaseSplashHelper pause");
        if (null!=mCountDownManager){
            mCountDownManager.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        LogUtil.iP(getPlacementId(),() -> "BaseSplashHelper resume");
        if (null!=mCountDownManager){
            mCountDownManager.resume();
        }
    }

    //避免重复回调
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable){
        // Only the first call after load runs its runnable, and every later call does nothing. A
        // null runnable still uses up the guard.
        if (!mShowOrRenderFailInvokedCallback){
            mShowOrRenderFailInvokedCallback=true;
            if (null!=runnable) {
                runnable.run();
            }
        }
    }

    //广告真正展示
    public abstract boolean show(Activity activity, ViewGroup container, AdNativeBean bean);

    //广告调用入口
    public boolean show(Activity activity, ViewGroup container, BaseAdEventListener eventListener, AdNativeBean bean){
        if (null!=mListener && null!=eventListener) mListener.setAdEventListener(eventListener);
        // removeAllViews later clears exactly this container. If it has already been collected,
        // nothing is removed.
        mBaseSplashContainerSoftReference=new SoftReference<>(container);
        return show(activity,container,bean);
    }

    //移除关闭
    public void close(Context context, final boolean isDestroy){
        // The work runs on the UI thread. removeAllViews posts again, so the views are removed in
        // a later UI message. When isDestroy is true, the close callback and the skip-view
        // teardown are skipped.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                pause();
                if (!isDestroy){
                    callbackSplashClose(mParam,mListener);
                    if (null!=mCountDownManager){
                        // Unlike destroyAd, this leaves mCountDownManager set, so a later pause or
                        // resume still reaches the destroyed manager.
                        mCountDownManager.destroy();
                    }
                    if (null!=mParam){
                        mParam.setSkipView(null);
                    }
                }
            }
        });
    }

    public IAdListener.SplashListener getListener() {
        return mListener;
    }

    //移除当前ADView对象
    public void removeAllViews(){
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null!=mBaseSplashContainerSoftReference &&
                            null!=mBaseSplashContainerSoftReference.get()){
                        mBaseSplashContainerSoftReference.get().removeAllViews();
                        // Clearing the reference makes repeat calls do nothing until show stores a
                        // new container.
                        mBaseSplashContainerSoftReference=null;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
