/*
 * Base for video-player popups that builds the content view and the PopupWindow through subclass
 * hooks at construction, tracks whether a parent check is blocking, and routes owner lifecycle
 * events to PopupLifecycleBinder. The constructor registers with EventBus and release unregisters,
 * so each instance must be released once its popup is done. ParentCheckEvent posts update
 * parentCheckBlocked, which subclasses read when resuming.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.ad.ui.library.bean.ParentCheckEvent;
import com.ralbetec.jalnoren.android.videoplay.interfaces.IPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ui.layout.PopupParams;
import playback.DialogWindowUtils;
import app.popup.PopupLifecycleBinder;
import app.popup.MessageCallback;

public abstract class AbstractPopupWindow implements IPopupWindow {
    protected PopupParams params;
    protected MessageCallback touchHelper;
    protected Window window;
    protected PopupWindow popupWindow;
    protected IPopupWindow.PopupCallback listener;
    protected View contentView;
    protected boolean parentCheckBlocked = false;

    public AbstractPopupWindow(PopupParams params, MessageCallback touchHelper) {
        this.touchHelper = touchHelper;
        // init runs inside this constructor, so the subclass hooks execute before the subclass's
        // own field initializers.
        init(params);
    }

    private void init(PopupParams params) {
        EventBus.getDefault().register(this);

        this.params = params;
        window = params.window;
        // The content view is fetched before the popup because the popup is built around it.
        contentView = getContentView();
        popupWindow = getPopupWindow();
    }

    @Subscribe
    public void onEventMainThread(ParentCheckEvent event) {
        if (event != null) {
            // Events for place 1 are ignored; type 0 blocks, types 1, 2 and 3 unblock, and any
            // other type leaves the flag as it was.
            if (event.getPlaceId() != 1) {
                if (event.getType() == 0) {
                    parentCheckBlocked = true;
                } else if (event.getType() == 2 || event.getType() == 1 || event.getType() == 3) {
                    parentCheckBlocked = false;
                }
            }
        }
    }

    @Override
    public void onResume() {

        if (null != popupWindow) {
            DialogWindowUtils.getPopupContentIfShowing(popupWindow);
        }

    }

    @Override
    public void release() {
        // Dismissing fires the popup's dismiss listener before the EventBus registration from init
        // is removed.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        IPopupWindow.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Owner lifecycle callbacks go to PopupLifecycleBinder, while onPause() and onResume()
        // without an owner are the popup's own hooks.
        PopupLifecycleBinder.releasePopup(this, owner);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        PopupLifecycleBinder.pausePopup(this, owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        PopupLifecycleBinder.resumePopup(this, owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        IPopupWindow.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        IPopupWindow.super.onStop(owner);
    }



    @Override
    public void setListener(PopupCallback listener) {
        this.listener = listener;
    }
}
