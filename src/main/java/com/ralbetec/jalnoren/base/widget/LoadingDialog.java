/*
 * Shows a non-cancelable loading overlay whose frame animation starts once its view is inflated
 * and stops when the fragment is destroyed. initViews builds the view and hooks the dialog's back
 * key, and onDestroyView notifies an optional DismissListener before the view goes away. show sets
 * DialogFragment's private shown flags by reflection and adds the fragment in a transaction that
 * tolerates state loss, so it can be called after the host has saved its state without throwing.
 */
package com.ralbetec.jalnoren.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log2.Logger;

import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.jalnoren.core.widget.dialog.BaseDialogFragment;

import java.lang.reflect.Field;

public class LoadingDialog extends BaseDialogFragment {
    public static final String TAG = LoadingDialog.class.getName();


    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    private AnimationDrawable animationDrawable;

    private boolean backKeyEnabled;

    /**
     * Installs the back-key handler only if the dialog already exists; when getDialog() is null
     * nothing is hooked.
     */
    private void setupKeyListener() {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed, so it never closes the dialog. When
                // backKeyEnabled is true the event is first passed to the activity's onKeyDown so
                // the host can react. Every other key returns false and keeps its default
                // handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if(backKeyEnabled) {
                        if (getActivity() != null) {
                            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, event);
                        }
                        return true;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected View initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        Context mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_loading, parent, false);
        // The layout must hold an ImageView with this id whose drawable is an AnimationDrawable;
        // any other drawable type makes this cast throw.
        animationDrawable = (AnimationDrawable) ((ImageView) view.findViewById(R.id.download_iv_buffering)).getDrawable();
        animationDrawable.start();
        setupKeyListener();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable, so Back and touches outside the dialog do not dismiss it.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(animationDrawable!=null)
        {
            animationDrawable.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener fires each time the view is torn down, before the parent class releases it.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // These names refer to DialogFragment's private bookkeeping; if they cannot be found
            // or set, the error is only logged and the fragment is still added below.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mDismissed.setAccessible(true);
            mShownByMe.setAccessible(true);
            mDismissed.set(this, false);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            Logger.logDebug("DialogFragment","弹窗错误");
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw when the activity has already saved its instance
        // state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }
}
