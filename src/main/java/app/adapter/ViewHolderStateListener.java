/*
 * Callback told of a view holder together with its new boolean state.
 */
package app.adapter;

import com.ralbetec.android.adapter.BaseViewHolder;

public interface ViewHolderStateListener {
    void onHolderStateChanged(BaseViewHolder viewHolder, boolean state);
}
