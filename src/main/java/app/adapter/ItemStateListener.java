/*
 * Callback reporting a state change for the item view at an adapter position.
 */
package app.adapter;

import android.view.View;

public interface ItemStateListener {

  void onItemStateChanged(int position, View itemView, boolean isHolderViewState);

}
