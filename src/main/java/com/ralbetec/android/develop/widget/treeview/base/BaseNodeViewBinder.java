/*
 * Extends RecyclerView.ViewHolder with the hooks a tree row needs: its layout id, binding to a
 * node, the view that toggles the node, and a notice when it expands or collapses.
 */
package com.ralbetec.android.develop.widget.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.develop.widget.treeview.TreeView;

import tree.TreeNode;

/**
 * View holder of one tree row: names its layout, binds a node and hears its expand changes.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {
    /**
     * Null until setTreeView is called, so it is not yet set inside the constructor.
     */
    protected TreeView treeView;

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    public abstract int getLayoutId();

    public abstract void bind(TreeNode node);

    /** Id of the view that toggles the node; 0 makes the whole row toggle it. */
    public int getClickViewId() {
        return 0;
    }

    /**
     * No-op by default; subclasses override it to react.
     */
    public void onExpandChanged(TreeNode node, boolean expand) {
    }
}
