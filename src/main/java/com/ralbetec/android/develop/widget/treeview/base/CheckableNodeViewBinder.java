/*
 * Adds to the row holder the id of a CheckBox and an optional hook for check changes.
 */
package com.ralbetec.android.develop.widget.treeview.base;

import android.view.View;

import tree.TreeNode;

/**
 * A row with a CheckBox that checks its node.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    /** Id of the row's CheckBox. */
    public abstract int getCheckableViewId();

    /**
     * Does nothing unless overridden.
     */
    public void onCheckChanged(TreeNode node, boolean checked) {
    }
}
