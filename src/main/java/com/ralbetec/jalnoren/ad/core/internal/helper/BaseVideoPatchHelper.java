/*
 * Gives video patch ad helpers a shared lifecycle, built the same way as the splash helper: load,
 * then a show entry that keeps the container in a soft reference, then close and removeAllViews on
 * the UI thread. It also works out the countdown timeout. setTimeOutFromAd stores an ad-supplied
 * timeout in mTimeOut, where zero means none. addSkipView and both setVideoPatchTimeOut overloads
 * combine that value with the param's timeout and show times. They write the result onto the param
 * and onto every parent param, so the whole chain shares one value. The CountDownManager made by
 * addSkipView follows pause, resume and destroy.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class BaseVideoPatchHelper extends BaseHelper{

    protected AdParam.VideoPatch mParam;
    //跳过按钮的管理类
    protected CountDownManager mCountDownManager;
    //视频贴片的回调
    protected IAdListener.VideoPatchListener mListener;
    //实际超时时间
    private int mTimeOut;
    //软引用广告view的容器
    protected SoftReference<ViewGroup> mBaseVideoPatchContainerSoftReference;

    public BaseVideoPatchHelper(Context context) {
        super(context);
    }

    //直接设置错误时是否显示跳过按钮
    public void addSkipView(AdParam.VideoPatch param, ViewGroup container, IAdListener.VideoPatchListener listener){
        //是否是视频类型
        boolean isSkipShow=mTimeOut!=0 ? param.isVideoIsSkip() : param.isPicIsSkip();
        int skipShowTimeS = param.getSkipShowTime();
        // A non-zero mTimeOut selects the video skip flag, and zero selects the picture flag. No
        // provider type is passed, so when both timeouts are set the smaller one wins.
        addSkipView(param, container, listener, isSkipShow, skipShowTimeS,null);
    }

    //详细设置跳过按钮配置
    public void addSkipView(AdParam.VideoPatch param, ViewGroup container, IAdListener.VideoPatchListener listener, AdNativeBean bean){
        //是否是视频类型的广告，没有广告数据时不显示跳过按钮
        boolean isSkipShow=false;
        if (null!=bean){
            // Mode 4 selects the video skip flag. A null bean keeps the skip button hidden and
            // leaves the provider type null.
            isSkipShow = bean.getMode()==4 ?  param.isVideoIsSkip() : param.isPicIsSkip();
        }
        int skipShowTimeS = param.getSkipShowTime();
        AdProviderType adProviderType=null;
        if (null!=bean){
            adProviderType = bean.getAdProviderType();
        }
        addSkipView(param, container, listener, isSkipShow, skipShowTimeS,adProviderType);
    }

    private void addSkipView(AdParam.VideoPatch param, ViewGroup container, IAdListener.VideoPatchListener listener, boolean isSkipShow, int skipShowTimeS, AdProviderType adProviderType){
        // If only one of mTimeOut and the param timeout is non-zero, that one is used. If both are
        // set, OWN and WEMEDIA providers take the larger and all others the smaller. For example,
        // with mTimeOut 15 and param 5, OWN gives 15 and any other provider gives 5.
        int timeOut=0;
        if (mTimeOut==0){
            timeOut=param.getTimeOut();
        }
        else if (param.getTimeOut()==0){
            timeOut=mTimeOut;
        }
        else if (AdProviderType.OWN.equals(adProviderType) || AdProviderType.WEMEDIA.equals(adProviderType)){
            timeOut=Math.max(mTimeOut,param.getTimeOut());
        }
        else {
            timeOut=Math.min(mTimeOut,param.getTimeOut());
        }
        // When the timeout comes out zero, no new manager is created and any existing one is left
        // running.
        if (timeOut!=0){ //超时时间不为0时才添加
            //清空跳过按钮
            if (null!=mCountDownManager){
                mCountDownManager.destroy();
            }
            mCountDownManager=new CountDownManager();
            if (null!=param){
                param.setTimeOut(timeOut);
                // Walks up the parent chain until it reaches null, so each ancestor param reports
                // the same timeout.
                AdParam.Base paramBase=param.getParentParam();
                while (paramBase!=null){
                    paramBase.setTimeOut(timeOut);
                    paramBase=paramBase.getParentParam();
                }
            }

            // The lambda needs an effectively final copy of the value.
            int finalTimeOut = timeOut;
            LogUtil.iP(getPlacementId(),() -> "BaseVideoPatchHelper addSkipView timeOut:"+finalTimeOut);
            mCountDownManager.addSkipViewForVideoPatch(container,param,timeOut,this,listener,isSkipShow,skipShowTimeS);
        }
    }

    @Override
    public void destroy() {
        // This overrides destroy rather than destroyAd. The manager is nulled here, so a later
        // pause or resume skips it.
        super.destroy();
        if (null!=mCountDownManager){
            LogUtil.iP(getPlacementId(),() -> "BaseVideoPatchHelper destroy");
            mCountDownManager.destroy();
            mCountDownManager=null;
        }
        removeAllViews();
    }

    //槽点初始化回调
    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener){
        super.load(param);
        this.mParam=param;
        this.mListener=listener;
    }

    @Override
    public void pause() {
        super.pause();
        if (null!=mCountDownManager){
            LogUtil.iP(getPlacementId(),() -> "BaseVideoPatchHelper pause");
            mCountDownManager.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (null!=mCountDownManager){
            LogUtil.iP(getPlacementId(),() -> "BaseVideoPatchHelper resume");
            mCountDownManager.resume();
        }
    }

    /**
     * 在原生广告中设置视频贴片的超时时间
     */
    public void setVideoPatchTimeOut(AdParam.VideoPatch param, AdParam.Native nativeParam, AdNativeBean bean){
        // Starts from the param timeout and raises it to the video show time for mode 4, or to the
        // picture show time otherwise. It then raises it to the native timeout and caps it at
        // mTimeOut if that is set. For example, param 5, video show time 15, native 10 and
        // mTimeOut 12 gives 15, then 15, then 12.
        int timeOut=param.getTimeOut();
        if (null!=bean){
            boolean isVideoPatchForNativeVideo=bean.getMode()==4;
            timeOut=Math.max(timeOut,isVideoPatchForNativeVideo ? param.getVideoShowTime() : param.getPicShowTime());
        }
        if (null!=nativeParam){
            timeOut=Math.max(timeOut,nativeParam.getTimeOut());
        }
        if (mTimeOut!=0) {
            timeOut=Math.min(mTimeOut,timeOut);
        }
        param.setTimeOut(timeOut);
        AdParam.Base paramBase=param.getParentParam();
        while (paramBase!=null){
            paramBase.setTimeOut(timeOut);
            paramBase=paramBase.getParentParam();
        }
    }

    /**
     * 在视频贴片中设置超时时间
     */
    public void setVideoPatchTimeOut(AdParam.VideoPatch param){
        // Here a non-zero mTimeOut marks a video, not a bean mode. For example, mTimeOut 8, video
        // show time 10 and param 6 gives max(10, 6) = 10, capped to 8.
        boolean isVideoPatchForNativeVideo=mTimeOut!=0;
        int timeOut=Math.max(isVideoPatchForNativeVideo ? param.getVideoShowTime() : param.getPicShowTime(), param.getTimeOut());
        if (mTimeOut!=0) {
            timeOut=Math.min(mTimeOut,timeOut);
        }
        param.setTimeOut(timeOut);
        AdParam.Base paramBase=param.getParentParam();
        while (paramBase!=null){
            paramBase.setTimeOut(timeOut);
            paramBase=paramBase.getParentParam();
        }
    }

    //广告真正展示
    public abstract boolean show(Activity activity, ViewGroup container, AdNativeBean ec);

    //广告调用入口
    public boolean show(Activity activity, ViewGroup container, BaseAdEventListener eventListener, AdNativeBean ec){
        if (null!=mListener && null!=eventListener) mListener.setAdEventListener(eventListener);
        // removeAllViews later clears only this stored container.
        mBaseVideoPatchContainerSoftReference=new SoftReference<>(container);
        return show(activity,container,ec);
    }

    //移除关闭
    public void close(Context context, final boolean isDestroy){
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                pause();
                if (!isDestroy){
                    // Runs only when the close is not part of a destroy. The manager is destroyed
                    // but stays referenced.
                    callbackVideoPatchClose(mParam,mListener);
                    if (null!=mCountDownManager){
                        mCountDownManager.destroy();
                    }
                    if (null!=mParam){
                        mParam.setSkipView(null);
                    }
                }
            }
        });
    }

    public IAdListener.VideoPatchListener getListener() {
        return mListener;
    }

    public void setTimeOutFromAd(int timeOut){
        // Zero means no ad-supplied timeout. Any other value both caps the timeouts and selects
        // the video paths above.
        this.mTimeOut=timeOut;
    }

    //移除当前ADView对象
    public void removeAllViews(){
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null!=mBaseVideoPatchContainerSoftReference &&
                            null!=mBaseVideoPatchContainerSoftReference.get()){
                        mBaseVideoPatchContainerSoftReference.get().removeAllViews();
                        // Clearing the reference makes repeat calls do nothing until show stores a
                        // new container.
                        mBaseVideoPatchContainerSoftReference=null;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
