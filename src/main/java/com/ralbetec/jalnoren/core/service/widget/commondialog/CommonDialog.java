/*
 * Shows a full-screen, transparent dialog fragment whose title, message and buttons are set
 * through the setters before it is shown, then copied into the inflated layout by bindViews.
 * Window setup is spread over the lifecycle: onCreate picks the full-screen style, onCreateView
 * clears the background and sets window flags, onStart turns off dimming, and onResume sizes the
 * window to the display's real size. The forceUpdate flag is shared by the back-key handler and
 * the outside-tap handler, so when it is set neither of them calls dismiss. A registered dismiss
 * listener is called from onDismiss unless dismissHandled is set.
 */
package com.ralbetec.jalnoren.core.service.widget.commondialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.R;
import app.device.ToastHelper;
import app.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends DialogFragment {

    private String title;
    private String message;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * When above zero, caps how many of the added buttons bindViews builds; at zero every added
     * button is built, and a value above the number of added buttons makes buttons.get throw.
     */
    private int buttonCount = 0;

    /**
     * Filled by addButton and read only once in bindViews, so buttons added after the view is
     * created do not appear.
     */
    private List<DialogButton> buttons = new ArrayList<>();

    TextView titleView, messageView;
    LinearLayout rootLayout,buttonLayout,dialogLayout;

    // When true the dialog cannot be dismissed by the user (force update)
    boolean forceUpdate;

    /**
     * When true, onDismiss skips the registered dismiss listener.
     */
    private boolean dismissHandled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is created, for the full-screen theme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of zero leaves whatever is behind the dialog undarkened.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getRealSize includes the system bar areas, so a 1080x2340 display gives a 1080x2340
        // window; this replaces the MATCH_PARENT size set in onCreateView.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
        getDialog().getWindow().setLayout(size.x, size.y);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.common_dialog, container, false);

        // A transparent background removes the platform dialog frame, so only the inflated layout
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(1280);

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {

        // getDialog can be null when the fragment is not shown as a dialog, so the key listener is
        // attached only when one exists.
        Dialog d = getDialog();
        if (d != null) {
            d.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key release is handled, so each back press acts once; returning
                    // true consumes it so the dialog's own back handling does not run, and in
                    // force mode the press is passed to the host activity instead.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (forceUpdate) {
                            CommonDialog.this.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,event);
                        } else {
                            dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        titleView = view.findViewById(R.id.common_dialog_tv_title);
        titleView.setText(title);

        messageView = view.findViewById(R.id.common_dialog_tv_msg);
        messageView.setText(message);

        rootLayout = view.findViewById(R.id.common_dialog_ll_root);
        buttonLayout = view.findViewById(R.id.common_dialog_ll_btn);
        dialogLayout = view.findViewById(R.id.common_dialog_ll_dialog);

        // Setting even a null listener makes the dialog box clickable, so taps on it are consumed
        // there and never reach rootLayout's dismiss handler.
        dialogLayout.setOnClickListener(null);
        // Taps outside the dialog box land on the root, which dismisses the dialog or, in force
        // mode, only shows a toast.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonDialog.this.forceUpdate){
                    ToastHelper.showShortToast(getActivity(),getString(R.string.common_dialog_force_update));
                }else{
                    dismiss();
                }
            }
        });

        // Example: with five added buttons and buttonCount 2 only the first two are built; with
        // buttonCount 0 all five are.
        int end = buttons.size();
        if (buttonCount > 0)
            end = buttonCount;
        for (int i = 0; i < end; i++) {
            DialogButton button = buttons.get(i);

            Button btn = new Button(getActivity());
            // Ids follow insertion order, 0 for the first button, 1 for the second, and so on.
            btn.setId(i);
            btn.setText(button.getText());

            btn.setOnClickListener(button.getOnClickListener());

            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            btn.setTextColor(button.getTextColor());
            btn.setIncludeFontPadding(false);

            btn.setBackgroundDrawable(button.getBackground());

            // Each button is a fixed 190 by 35 dp with a 7 dp top margin, added to buttonLayout in
            // insertion order.
            LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                    DimenUtils.dpToPx(190),
                    DimenUtils.dpToPx(35)
            );

            buttonLp.setMargins(0, DimenUtils.dpToPx(7), 0, 0);
            btn.setLayoutParams(buttonLp);

            buttonLayout.addView(btn);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener fires only if one was registered and dismissHandled is still false.
        if (null != dismissListener && !dismissHandled) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Read once in bindViews, so it must be set before the view is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Read once in bindViews, so it must be set before the view is created.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void addButton(DialogButton button) {
        buttons.add(button);
    }

}
