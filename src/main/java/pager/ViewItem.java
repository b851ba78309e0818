/*
 * Splits page creation into a view build done once and a bind call repeated for each position and
 * item.
 */
package pager;

import android.content.Context;
import android.view.View;

/**
 * One page of a pager adapter: builds its view once and binds each item to it.
 */
public interface ViewItem<T> {

    View createView(Context context);

    void bind(Context context, int position, T item);
}
