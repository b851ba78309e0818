// Stand-in for the open-source TV grid views (com.open.leanback), which no registry serves: support-library
// RecyclerView grids that keep one selected (focused) item; this one scrolls sideways, in rows.
package com.open.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }
}
