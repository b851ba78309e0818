/*
 * Wraps the permission notice as one step of a task chain. newInstance copies the layout id,
 * listener and callbacks out of a PrivacyViewConfig. execute keeps the chain and shows the dialog.
 * A click on either button dismisses it, tells the listener, then advances the chain. The stored
 * chain reference is the state shared between execute and the click handler.
 */
package com.ralbetec.android.privacy.library.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.IChannelPermissionClickListener;

/**
 * The permission notice of the privacy chain: either button hands the choice to the host's
 * listener and lets the chain go on.
 */
public final class PermissionDialogFragment extends BaseDialogFragment implements ITask {

    public static final String FRAGMENT_TAG = PermissionDialogFragment.class.getSimpleName();

    private int layoutId;
    private IChannelPermissionClickListener clickListener;
    private ITaskChain taskChain;

    public static PermissionDialogFragment newInstance(FragmentActivity activity, PrivacyViewConfig viewConfig) {
        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        dialogFragment.layoutId = viewConfig.getPermissionLayoutId();
        dialogFragment.clickListener = viewConfig.getiChannelPermissionClickListener();
        dialogFragment.setViewCreatedCallback(viewConfig.getiViewCreatedCallback());
        dialogFragment.setViewShowCallback(viewConfig.getiViewShowCallback());
        dialogFragment.setFragmentActivity(activity);
        return dialogFragment;
    }

    @Override
    public void execute(ITaskChain chain) {
        // Without an activity there is nothing to show on, so the step is skipped and the chain
        // moves on at once; a null chain simply ends there.
        if (fragmentActivity != null) {
            taskChain = chain;
            show(fragmentActivity, FRAGMENT_TAG, 1);
        } else if (chain != null) {
            chain.next();
        }
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView(View parent) {
        createViewCallBack(parent, 1);
        findViewById(parent, R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoice(true);
            }
        });
        findViewById(parent, R.id.privacy_dlg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoice(false);
            }
        });
    }

    private void onChoice(boolean ok) {
        // When check() rejects the click nothing happens, which keeps a fast double tap from
        // advancing the chain twice.
        if (!disableQuickClick.check()) {
            return;
        }
        // Dismissal comes first, so the dialog is gone before the listener or the next chain step
        // can show anything else.
        dismissAllowingStateLoss();
        if (clickListener != null) {
            if (ok) {
                clickListener.onClickOk();
            } else {
                clickListener.onClickCancel();
            }
        }
        if (taskChain != null) {
            taskChain.next();
        }
    }
}
