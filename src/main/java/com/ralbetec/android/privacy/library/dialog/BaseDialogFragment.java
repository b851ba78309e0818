/*
 * Provides the shared lifecycle for the privacy dialogs: a subclass supplies a layout id, and its
 * initView binds views inside onCreateView right after inflation. A subclass is set up through the
 * setters before show is called. show adds the fragment with commitAllowingStateLoss, then reports
 * the dialog type to the show callback. Both subclasses call createViewCallBack from initView so
 * the host sees the inflated view, and pass fragmentActivity to show.
 */
package com.ralbetec.android.privacy.library.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.privacy.library.interfaces.IViewCreatedCallback;
import com.ralbetec.android.privacy.library.interfaces.IViewShowCallback;
import com.ralbetec.android.util.DisableQuickClick;

/**
 * Base of the privacy library's dialogs: inflates the host's layout, which initView binds. The
 * dialogs cannot be cancelled by back or outside touch, only by their own buttons.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected FragmentActivity fragmentActivity;
    /**
     * Shared by subclasses to drop rapid repeat clicks; their handlers return early when check()
     * fails.
     */
    protected final DisableQuickClick disableQuickClick = new DisableQuickClick();
    private IViewCreatedCallback viewCreatedCallback;
    private IViewShowCallback viewShowCallback;

    protected abstract int getLayoutId();

    protected abstract void initView(View parent);

    public boolean isProtocolBackgroundTransparent() {
        return false;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void setViewCreatedCallback(IViewCreatedCallback viewCreatedCallback) {
        this.viewCreatedCallback = viewCreatedCallback;
    }

    public void setViewShowCallback(IViewShowCallback viewShowCallback) {
        this.viewShowCallback = viewShowCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets the framework pick the default dialog theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies only when a subclass overrides isProtocolBackgroundTransparent to return true.
        // The window exists only once the dialog has been created, hence the null checks in
        // onStart.
        if (isProtocolBackgroundTransparent() && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Hands the created view to the host's callback; type 0 privacy, 1 permission, 2 both.
     */
    protected void createViewCallBack(View parent, int type) {
        if (viewCreatedCallback != null) {
            viewCreatedCallback.onViewCreated(parent, type);
        }
    }

    protected void show(FragmentActivity activity, String tag, int type) {
        // For a finishing or destroyed activity nothing is added and the show callback is not
        // fired.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. The commit is asynchronous, so the show callback below runs before this
        // fragment's view is created.
        activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        if (viewShowCallback != null) {
            viewShowCallback.onViewShow(type);
        }
    }
}
