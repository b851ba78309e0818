/*
 * Shows and hides a page's progress dialog as a DialogFragment under one tag. It also carries
 * across recreation whether the page was the dialogs' listener. The page builds it in onCreate
 * with the saved bundle and calls restoreDialogListener, and in onSaveInstanceState it has
 * ListenerHolder write the flag. The next DialogFactory then reads that flag back from its own
 * bundle.
 */
package com.ralbetec.android.mvp.pageload.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a page's dialogs in its fragment manager and keeps who listens to them across recreation.
 */
public class DialogFactory {

    /**
     * The same tag is used to show the progress dialog and to find it again.
     */
    static final String TAG_PROGRESS = "DialogFactory.progress";
    private static final String KEY_HAS_LISTENER = "DialogFactory.hasListener";

    private final FragmentManager fragmentManager;
    private final boolean hadListener;
    private ProgressDialogFragment pendingProgress;
    public final ListenerHolder mListenerHolder = new ListenerHolder();

    public DialogFactory(FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        // Read once here: true only when a saved bundle holds the flag that saveDialogListenerKey
        // wrote as true.
        this.hadListener = savedInstanceState != null && savedInstanceState.getBoolean(KEY_HAS_LISTENER, false);
    }

    /** After recreation, makes the page the listener again when it was one before. */
    public void restoreDialogListener(Object page) {
        if (hadListener && page instanceof BaseDialogFragment.BaseDialogListener) {
            mListenerHolder.setDialogListener((BaseDialogFragment.BaseDialogListener) page);
        }
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Showing commits a fragment transaction, which fails after the state is saved, so the
        // call is dropped instead.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        Fragment old = fragmentManager.findFragmentByTag(TAG_PROGRESS);
        // An existing progress dialog only gets the new message, so repeated calls reuse the
        // dialog already found.
        if (old instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) old).setMessage(message);
            return;
        }
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(message);
        dialog.setCancelable(cancelable);
        dialog.show(fragmentManager, TAG_PROGRESS);
        // show() commits a transaction that runs later, so until then the tag lookup misses this
        // dialog; dismissProgressDialog falls back to this reference.
        pendingProgress = dialog;
    }

    public void dismissProgressDialog() {
        Fragment dialog = fragmentManager.findFragmentByTag(TAG_PROGRESS);
        if (dialog == null) {
            dialog = pendingProgress;
        }
        // Cleared in every case, so a later dismiss can't reach an older dialog through it.
        pendingProgress = null;
        // dismissAllowingStateLoss works even after the state is saved, where a plain dismiss
        // would fail.
        if (dialog instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public static class ListenerHolder {
        private BaseDialogFragment.BaseDialogListener dialogListener;

        public void setDialogListener(BaseDialogFragment.BaseDialogListener listener) {
            this.dialogListener = listener;
        }

        public BaseDialogFragment.BaseDialogListener getDialogListener() {
            return dialogListener;
        }

        /**
         * Saves only whether a listener is set, not the listener; restoreDialogListener sets the
         * page again.
         */
        public void saveDialogListenerKey(Bundle outState) {
            if (outState != null) {
                outState.putBoolean(KEY_HAS_LISTENER, dialogListener != null);
            }
        }
    }

    /** A spinner with a message. */
    public static class ProgressDialogFragment extends BaseDialogFragment {
        private static final String ARG_MESSAGE = "message";
        private TextView messageView;

        /**
         * The message goes into the arguments, which the fragment manager keeps, so a recreated
         * dialog shows it again.
         */
        static ProgressDialogFragment newInstance(String message) {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Before onCreateDialog the view is null and only the arguments change; the dialog then
         * reads the new text from them.
         */
        void setMessage(String message) {
            if (getArguments() != null) {
                getArguments().putString(ARG_MESSAGE, message);
            }
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp in pixels: at density 2 the padding is 32 px on each side.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(requireContext()));
            messageView = new TextView(requireContext());
            // Padding on the left only, to space the text from the spinner.
            messageView.setPadding(pad, 0, 0, 0);
            messageView.setText(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE));
            layout.addView(messageView);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
