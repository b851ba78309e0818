/*
 * Base for the panels of the video play screen. A subclass finds its views in bindViews, and
 * attach keeps the activity weakly, binds the given root, then registers the holder on the
 * activity lifecycle so subclasses can override lifecycle callbacks. release removes that
 * registration only while the activity is still reachable. Subclasses check isActivityAvailable
 * before touching views and load strings from the application context.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoPresenter;

import java.lang.ref.WeakReference;

import app.video2.PlayParams;
import app.utils.ActivityStateUtils;

public abstract class BaseVideoViewHolder implements DefaultLifecycleObserver {

    private WeakReference<VideoPlayActivity> activityRef;

    protected PlayParams item;
    protected VideoPresenter presenter;
    protected int viewType;

    public BaseVideoViewHolder(PlayParams item, VideoPresenter presenter) {
        this.item = item;
        // viewType is copied from the topic id of the play item; the no-argument constructor
        // leaves item and presenter null and viewType 0.
        this.viewType = item.getTopicId();
        this.presenter = presenter;
    }

    public BaseVideoViewHolder() {
    }

    protected String getString(@StringRes int resId) {
        return ModuleManager.getAppContext().getString(resId);
    }

    public abstract String getViewHolderName();

    protected abstract void bindViews(ViewGroup itemView);

    protected boolean isActivityAvailable() {
        VideoPlayActivity activity = getActivity();
        if (activity != null) {
            return !ActivityStateUtils.isActivityInvalid(activity);
        } else {
            return false;
        }
    }

    public void attach(VideoPlayActivity activity, ViewGroup root) {
        // The reference is set before bindViews, so getActivity already works while a subclass
        // binds its views.
        activityRef = new WeakReference<>(activity);
        bindViews(root);
        activity.getLifecycle().addObserver(this);
    }

    public VideoPlayActivity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            VideoPlayActivity activity = activityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public void release() {
        VideoPlayActivity activity = getActivity();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

}
