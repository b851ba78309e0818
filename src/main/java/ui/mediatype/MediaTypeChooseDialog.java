/*
 * Full-screen dialog that lets the user choose video or picture. The constructor inflates the
 * layout, makes the status bar transparent with content drawn beneath it, and binds the clicks.
 * The two option rows report their MediaType2, while the outer frame and the cancel text report
 * onCancel. Each of these paths then dismisses the dialog. A null listener is allowed, and in that
 * case clicks only dismiss.
 */
package ui.mediatype;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbetec.android.browser.core.R;

public class MediaTypeChooseDialog extends Dialog {

    public interface OnMediaTypeListener {

        void onTypeSelected(MediaType2 type);

        void onCancel();
    }

    public enum MediaType2 {
        VIDEO,
        PICTURE,
    }

    private final OnMediaTypeListener listener;

    public MediaTypeChooseDialog(@NonNull Context context) {
        // With no listener, every choice just closes the dialog.
        this(context, null);
    }

    public MediaTypeChooseDialog(@NonNull Context context, OnMediaTypeListener listener) {
        super(context, R.style.MediaTypeChooseDialog_FullScreen);
        this.listener = listener;

        setCanceledOnTouchOutside(true);

        // Returning true for every back-key event consumes the event, so the back key neither
        // cancels nor dismisses this dialog.
        setOnKeyListener(MediaTypeChooseDialog::isBackKey);

        final View view = getLayoutInflater().inflate(R.layout.dialog_media_type_choose, null);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE         // 不让View变化
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // 延伸到全屏部分
            );
        }

        bindViews(view);
    }

    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return KeyEvent.KEYCODE_BACK == keyCode;
    }

    private void bindViews(View parent) {
        FrameLayout flContainer = parent.findViewById(R.id.fl_container);
        LinearLayout llContainer = parent.findViewById(R.id.ll_container);

        LinearLayout llVideo = parent.findViewById(R.id.ll_video);
        LinearLayout llPicture = parent.findViewById(R.id.ll_picture);
        TextView tvCancel = parent.findViewById(R.id.tv_cancel);

        flContainer.setOnClickListener(this::onDismissClicked);
        // A no-op click handler on the inner panel consumes taps there, so they don't reach the
        // outer frame's dismiss handler.
        llContainer.setOnClickListener(MediaTypeChooseDialog::onLayoutClicked);
        llVideo.setOnClickListener(this::onVideoClicked);
        llPicture.setOnClickListener(this::onPictureClicked);
        tvCancel.setOnClickListener(this::onCancelClicked);
    }

    private static void onLayoutClicked(View view) {
    }

    private void onDismissClicked(View view) {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        final OnMediaTypeListener listener = this.listener;
        if (null != listener) {
            listener.onCancel();
        }

        dismiss();
    }

    private void onVideoClicked(View view) {
        final OnMediaTypeListener listener = this.listener;
        if (null != listener) {
            listener.onTypeSelected(MediaType2.VIDEO);
        }

        dismiss();
    }

    private void onPictureClicked(View view) {
        final OnMediaTypeListener listener = this.listener;
        if (null != listener) {
            listener.onTypeSelected(MediaType2.PICTURE);
        }

        dismiss();
    }

    private void onCancelClicked(View view) {
        final OnMediaTypeListener listener = this.listener;
        if (null != listener) {
            listener.onCancel();
        }

        dismiss();
    }
}
