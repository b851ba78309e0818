// Stand-in for the open-source TV grid views (com.open.leanback), which no registry serves: support-library
// RecyclerView grids that keep one selected (focused) item.
package com.open.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildSelectedListener {
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
