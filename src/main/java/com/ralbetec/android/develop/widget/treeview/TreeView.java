/*
 * Builds the tree's list view on demand. The first getView call creates a MaxRecyclerView with a
 * vertical linear layout and a TreeViewAdapter over the root node, and later calls return that
 * same view. The adapter gets a back reference to this object, which it hands to each binder it
 * creates.
 */
package com.ralbetec.android.develop.widget.treeview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralbetec.android.develop.widget.MaxRecyclerView;
import com.ralbetec.android.develop.widget.treeview.animator.TreeItemAnimator;

import ui.treeview.NodeViewBinderFactory;
import tree.TreeNode;

public class TreeView {
  private NodeViewBinderFactory factory;
  private Context context;
  private TreeNode rootNode;
  private TreeViewAdapter adapter;
  private MaxRecyclerView recyclerView;
  private boolean animateChanges = true;
  private RecyclerView.ItemAnimator itemAnimator;


  public TreeView(@NonNull TreeNode rootNode, @NonNull Context context, @NonNull NodeViewBinderFactory factory) {
    this.rootNode = rootNode;
    this.context = context;
    this.factory = factory;
    // The null check runs after the fields are assigned, so a null factory still makes
    // construction fail with IllegalArgumentException.
    if (factory == null) {
      throw new IllegalArgumentException("You must assign a BaseNodeViewFactory!");
    }
  }

  @NonNull
  private MaxRecyclerView createRecyclerView() {
    MaxRecyclerView recyclerView = new MaxRecyclerView(context);
    // Disabling splitting stops one multi-touch gesture from reaching two rows at once. The
    // animator set next must be a SimpleItemAnimator, because change animations are then turned
    // off so a rebound row does not crossfade.
    recyclerView.setMotionEventSplittingEnabled(false);
    //未设置动画时使用TreeItemAnimator
    recyclerView.setItemAnimator(itemAnimator == null ? new TreeItemAnimator() : itemAnimator);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new TreeViewAdapter(context, rootNode, factory);
    adapter.setTreeView(this);
    recyclerView.setAdapter(adapter);
    return recyclerView;
  }

  public View getView() {
    if (recyclerView == null) {
      recyclerView = createRecyclerView();
    }
    return recyclerView;
  }
}
