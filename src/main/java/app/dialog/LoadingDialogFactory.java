/*
 * Builds a progress dialog that the user cannot cancel. It inflates the progress layout, starts
 * the frame animation on its spinner image and sets the message text. It then places the inner
 * container in a dialog with the progress style, sized to fill the dialog window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.android.browser.R;

public class LoadingDialogFactory {
   public static Dialog createLoadingDialog(Context context, String message) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.browser_loading_progress_dialog, null);
      LinearLayout layout = view.findViewById(R.id.browser_progress_dialog_view);
      ImageView progressImage = view.findViewById(R.id.browser_progress_img);
      TextView messageView = view.findViewById(R.id.browser_progress_textview);

      // The image background is cast to AnimationDrawable. If the cast or start() throws, the
      // stack trace is printed and the dialog still shows, with a still image.
      try {
         ((AnimationDrawable)progressImage.getBackground()).start();
      } catch (Exception e) {
         e.printStackTrace();
      }

      messageView.setText(message);
      Dialog dialog = new Dialog(context, R.style.BrowserProgressDialog);
      // The back key cannot dismiss this dialog, so the caller must dismiss the returned Dialog
      // itself.
      dialog.setCancelable(false);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      dialog.setContentView(layout, params);
      return dialog;
   }
}
