/*
 * Builds its whole layout in code, in the constructor: a vertical panel with an optional title,
 * the message, and a row of confirm and cancel buttons. It then wires the dialog's show, dismiss
 * and cancel events to the listener. Both buttons dismiss the dialog before calling the listener.
 */
package com.ralbetec.jalnoren.core.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.R;

/**
 * A question with a confirm and a cancel button, such as whether to go on playing over mobile
 * data. An empty title is not shown; an empty message asks that mobile-data question.
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context, final ActionDialogListener listener, boolean cancelable, String title, String message) {
        super(context);
        setCancelable(cancelable);
        // 24 dp in pixels: at density 2.0 this is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#E6222222"));
        if (!TextUtils.isEmpty(title)) {
            content.addView(text(context, title, 20));
        }
        // The message is 16 sp, under the 20 sp title; a null or empty message falls back to the
        // built-in text.
        content.addView(text(context, TextUtils.isEmpty(message) ? context.getString(R.string.core_action_dialog_message) : message, 16));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText(R.string.core_action_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the listener acts with the dialog already closing.
                dismiss();
                listener.onConfirm();
            }
        });
        Button cancel = new Button(context);
        cancel.setText(R.string.core_action_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
        buttons.addView(confirm);
        buttons.addView(cancel);
        content.addView(buttons);
        setContentView(content);
        setOnShowListener(dialog -> listener.onShow());
        setOnDismissListener(dialog -> listener.onDismiss());
        // When cancelable is true, a back press reaches onCancel here, the same callback the
        // cancel button uses.
        setOnCancelListener(dialog -> listener.onCancel());
        // Confirm gets the initial focus, so a D-pad or remote lands on it first.
        confirm.requestFocus();
    }

    private static TextView text(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        // setTextSize with one argument reads the size as sp.
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, (int) (16 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
