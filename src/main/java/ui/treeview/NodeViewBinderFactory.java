/*
 * Abstract factory whose subclasses build a node view binder for a view and its view type.
 */
package ui.treeview;

import android.view.View;

import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;

public abstract class NodeViewBinderFactory  {
    /**
     * 创建viewbinder
     */
    public abstract BaseNodeViewBinder createBinder(View view, int viewType);
}
