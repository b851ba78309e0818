/*
 * Base for native ad renders: prepare stores the listener, copies the non-null click views of the
 * BaseNativeView into mClickViewList, and makes each close view call that listener's onAdClose.
 * Calling close or destroy later drops the listener. checkNull, getNativeViewCallback and
 * changeVideoAndImageVisible are helpers for subclasses, while pause, resume and getLogoRes are
 * defaults they may override.
 */
package com.ralbetec.jalnoren.ad.core.internal.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a native ad to the views of a BaseNativeView: it collects the click views for the network's
 * render to bind, wires the close views to the listener, and switches between the image and the
 * video of the ad. A network's render extends it with what its ads show and do on click.
 */
public abstract class BaseNativeViewRender {
    protected final AdParam.Native mNativeParam;
    protected final String mAdUnitId;
    /**
     * Filled by prepare with the view's click views, with nulls dropped; emptied on each prepare
     * and by destroy.
     */
    protected final List<View> mClickViewList = new ArrayList<>();
    private IBaseNativeViewListener mViewListener;

    public BaseNativeViewRender(AdParam.Native param) {
        mNativeParam = param;
        // Null when no param is given, so reading it never needs a separate param check.
        mAdUnitId = param != null ? param.getAdUnitId() : null;
    }

    /**
     * True, with a log line, when one of the things a render needs is missing.
     */
    protected boolean checkNull(Activity activity, BaseNativeView view, AdNativeBean adNativeBean,
                                ViewGroup nativeView, IBaseNativeViewListener listener) {
        if (activity == null || view == null || adNativeBean == null || nativeView == null || listener == null) {
            // The message names each input with whether it is present, e.g. "render: activity
            // true, view false, bean true, container true, listener true" when only the view is
            // missing; the placement id is "" when there is no param.
            LogUtil.eP(mNativeParam != null ? mNativeParam.getPlacementId() : "", () -> "render: activity "
                    + (activity != null) + ", view " + (view != null) + ", bean " + (adNativeBean != null)
                    + ", container " + (nativeView != null) + ", listener " + (listener != null));
            return true;
        }
        return false;
    }

    /**
     * view must not be null, since its click and close lists are read without a check.
     */
    public void prepare(Activity activity, BaseNativeView view, AdNativeBean adNativeBean,
                        ViewGroup nativeView, IBaseNativeViewListener listener, int containerWidth) {
        mViewListener = listener;
        // Cleared first so that a repeated prepare does not keep views from an earlier one.
        mClickViewList.clear();
        List<View> clickViews = view.getClickViewList();
        if (clickViews != null) {
            for (View clickView : clickViews) {
                if (clickView != null) {
                    mClickViewList.add(clickView);
                }
            }
        }
        List<View> closeViews = view.getCloseViewList();
        if (closeViews != null) {
            for (View closeView : closeViews) {
                if (closeView != null) {
                    closeView.setOnClickListener(v -> {
                        // Reads the field, not the argument, so clearing mViewListener in close()
                        // silences these views.
                        if (mViewListener != null) {
                            mViewListener.onAdClose();
                        }
                    });
                }
            }
        }
    }

    /**
     * The listener the render reports to: the given one, ignored when it is null.
     */
    protected IBaseNativeViewListener getNativeViewCallback(IBaseNativeViewListener listener) {
        // Each call builds a new wrapper around the listener given now; it does not follow
        // mViewListener, so close() does not affect it.
        return new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                if (listener != null) {
                    listener.onAdRenderFail(code, msg);
                }
            }

            @Override
            public void onEventCallBack(int event) {
                if (listener != null) {
                    listener.onEventCallBack(event);
                }
            }
        };
    }

    /**
     * Shows the video layout and hides the images when the ad plays a video, and the other way
     * round when it does not.
     */
    protected void changeVideoAndImageVisible(List<ImageView> imageViews, ViewGroup videoLayout,
                                              List<View> clickViews, boolean showVideo) {
        if (videoLayout != null) {
            // GONE rather than INVISIBLE, so the hidden media takes no layout space; with
            // showVideo true the video layout shows and every non-null image is gone.
            videoLayout.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        }
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    imageView.setVisibility(showVideo ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public int getLogoRes() {
        // 0 by default, which Android never uses as a resource id.
        return 0;
    }

    /**
     * Empty by default; a subclass overrides them as its ad needs.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * The views keep their click listeners; only the listener they would call is dropped.
     */
    public void close() {
        mViewListener = null;
    }

    public void destroy() {
        close();
        mClickViewList.clear();
    }
}
