/*
 * Callback receiving an item view together with the text now tied to it.
 */
package app.adapter;

import android.view.View;

public interface ViewTextCallback {
    void onTextChanged(View itemView, String text);
}
