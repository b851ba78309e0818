/*
 * Builds one tree-node binder per view holder and passes the view type straight through as the
 * level.
 */
package configtree;

import android.view.View;

import com.ralbetec.android.develop.widget.treeview.LevelNodeViewBinder;
import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;

import ui.treeview.NodeViewBinderFactory;

/**
 * Binder factory of the config tree: a node's view type is its level, and every level shows as a
 * LevelNodeViewBinder indented by that level.
 */
public class NodeViewFactory extends NodeViewBinderFactory {

    @Override
    public BaseNodeViewBinder createBinder(View view, int viewType) {
        // A new binder is made on each call, so no binder is shared between views.
        return new LevelNodeViewBinder(view, viewType);
    }
}
