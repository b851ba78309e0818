/*
 * Flattens a tree into the list of rows the RecyclerView shows and keeps that list in step as
 * nodes expand, collapse or get checked. visibleNodes holds the root's descendants in depth-first
 * order and only enters expanded nodes; the root itself is never a row. A row click toggles its
 * node, inserts or removes its children right after it and then tells the binder so it can
 * animate. A checkbox click updates the node and refreshes the rows that TreeNodeUtils returns.
 * Row layouts come from the factory, keyed by each node's view type.
 */
package com.ralbetec.android.develop.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;
import com.ralbetec.android.develop.widget.treeview.base.CheckableNodeViewBinder;

import java.util.ArrayList;
import java.util.List;

import ui.treeview.NodeViewBinderFactory;
import app.tree.TreeNodeUtils;
import tree.TreeNode;

public class TreeViewAdapter extends RecyclerView.Adapter {
  private NodeViewBinderFactory factory;
  /**
   * An index in this list is the adapter position, so every insert or remove here must be paired
   * with the matching notify call, or RecyclerView's positions go out of step.
   */
  private List<TreeNode> visibleNodes;
  private Context context;
  private TreeNode rootNode;
  private View placeholderView;
  private TreeView treeView;

  TreeViewAdapter(Context context, TreeNode rootNode, @NonNull NodeViewBinderFactory factory) {
    this.context = context;
    this.rootNode = rootNode;
    this.factory = factory;
    placeholderView = new View(context);
    visibleNodes = new ArrayList<>();
    // The list is built in full only here; later changes go through the insert and remove helpers.
    refreshNodes();
  }

  void collapseNode(TreeNode node) {
    if (node == null) {
      return;
    }
    List<TreeNode> children = TreeNodeUtils.getVisibleChildren(node, false);
    // indexOf returns -1 when the node is not a row, and removeChildren then does nothing.
    removeChildren(visibleNodes.indexOf(node), children);
  }

  void expandNode(TreeNode node) {
    if (node == null) {
      return;
    }
    List<TreeNode> children = TreeNodeUtils.getAllChildren(node, false);
    insertChildren(visibleNodes.indexOf(node), children);
  }

  private void refreshNodes() {
    visibleNodes.clear();
    for (TreeNode child : rootNode.getChildren()) {
      addNodeAndChildren(visibleNodes, child);
    }
  }

  /**
   * For example, root children A (expanded, with children A1 and A2) and B (collapsed, with child
   * B1) give the rows A, A1, A2, B.
   */
  private void addNodeAndChildren(List<TreeNode> result, TreeNode node) {
    //这个数组代表了可见的节点，包括child和parent。
    result.add(node);
    if (!node.isExpandable()) {
      return;
    }
    if (node.isExpanded()) {
      for (TreeNode child : node.getChildren()) {
        addNodeAndChildren(result, child);
      }
    }
  }

  private void insertChildren(int position, List<TreeNode> children) {
    // A position of -1 means the node is not displayed, so nothing is inserted.
    if (position < 0 || position > visibleNodes.size() - 1) {
      return;
    }
    if (children == null) {
      return;
    }
    // Children go right after their parent: a parent at index 3 with two children fills indexes 4
    // and 5 and shifts later rows down by two.
    visibleNodes.addAll(position + 1, children);
    notifyItemRangeInserted(position + 1, children.size());
  }

  private void toggleNode(TreeNode node) {
    // The flag flips first, so expandNode or collapseNode runs for the new state.
    node.setExpanded(!node.isExpanded());
    if (node.isExpanded()) {
      expandNode(node);
    } else {
      collapseNode(node);
    }
  }

  private void removeChildren(int position, List<TreeNode> children) {
    if (position < 0 || position > visibleNodes.size() - 1) {
      return;
    }
    if (children == null) {
      return;
    }
    // removeAll drops each matching node wherever it sits, and the notification reports them as
    // the block right after the parent. A parent at 3 with two children reports rows 4 and 5 as
    // removed.
    visibleNodes.removeAll(children);
    notifyItemRangeRemoved(position + 1, children.size());
  }

  private void notifyExpandChanged(TreeNode node, boolean isExpand) {
    List<TreeNode> operationNodes = TreeNodeUtils.expandNode(node, isExpand);
    int position = visibleNodes.indexOf(node);
    // Refreshes the node's row plus as many following rows as TreeNodeUtils returned, so a node at
    // 2 with three returned nodes refreshes rows 2 through 5.
    if (position != -1 && operationNodes.size() > 0) {
      notifyItemRangeChanged(position, operationNodes.size() + 1);
    }
  }

  private void notifyChildrenChanged(TreeNode node, boolean isSelected) {
    List<TreeNode> operationNodes = TreeNodeUtils.getSiblingsToToggle(node, isSelected);
    if (operationNodes.size() > 0) {
      for (TreeNode n : operationNodes) {
        // Nodes that are not displayed are skipped.
        int position = visibleNodes.indexOf(n);
        if (position != -1) {
          notifyItemChanged(position);
        }
      }
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    View currentView = holder.itemView;
    final TreeNode node = visibleNodes.get(position);
    // Listeners are reassigned on every bind because holders are reused for other nodes. The click
    // comes from the binder's own click view, or, when that id is 0, from the whole row if the
    // node is clickable. The toggle runs before onExpandChanged, so the binder receives the new
    // state.
    final BaseNodeViewBinder binder = (BaseNodeViewBinder) holder;
    //拿到设置的node的点击view，并设置点击事件
    if (binder.getClickViewId() != 0) {
      View clickView = currentView.findViewById(binder.getClickViewId());
      if (clickView != null) {
        clickView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            toggleNode(node);
            binder.onExpandChanged(node, node.isExpanded());
          }
        });
      }
    } else {
      //如果没有设置点击view，就调整node的点击事件
      //实现node的单击事件
      if (node.isClickable()) {
        currentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            toggleNode(node);
            binder.onExpandChanged(node, node.isExpanded());
          }
        });
      }
    }
    // Checkbox wiring happens before bind, so bind can still change those views afterwards.
    if (binder instanceof CheckableNodeViewBinder) {
      bindCheckable(currentView, node, (CheckableNodeViewBinder) binder);
    }
    //下面就直接调用bind方法了
    binder.bind(node);
  }

  @Override
  public int getItemViewType(int position) {
    // onCreateViewHolder later passes this view type to the factory.
    return visibleNodes.get(position).getViewType();
  }

  //先用占位view创建binder以取得布局文件，inflate出view后再用它创建真正的binder，
  //设置TreeView到binder中，最后return。
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The factory must accept the placeholder View, whose child lookups find nothing, because the
    // layout id can only be read from a binder.
    View view = LayoutInflater.from(context).inflate(factory.createBinder(placeholderView, viewType).getLayoutId(), parent, false);
    BaseNodeViewBinder viewBinder = factory.createBinder(view, viewType);
    viewBinder.setTreeView(this.treeView);
    return viewBinder;
  }

  @Override
  public int getItemCount() {
    return visibleNodes == null ? 0 : visibleNodes.size();
  }

  void setTreeView(TreeView treeView) {
    this.treeView = treeView;
  }

  void setNodeChecked(boolean isChecked, TreeNode node) {
    // The node's state changes first and the affected rows are refreshed after, so their binds
    // read the new state.
    node.setChecked(isChecked);
    notifyExpandChanged(node, isChecked);
    notifyChildrenChanged(node, isChecked);
  }

  private void bindCheckable(View view, final TreeNode node, final CheckableNodeViewBinder binder) {
    View checkableView = view.findViewById(binder.getCheckableViewId());
    // A missing view also fails this check, because null is not an instance of CheckBox, and
    // throws.
    if (!(checkableView instanceof CheckBox)) {
      throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
    }
    final CheckBox checkBox = (CheckBox) checkableView;
    // This runs before the listener is set, and only a click listener is used, so this
    // programmatic change triggers no callback. On a click, isChecked reads the state the box has
    // already toggled to.
    checkBox.setChecked(node.isChecked());
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isChecked = checkBox.isChecked();
        setNodeChecked(isChecked, node);
        binder.onCheckChanged(node, isChecked);
      }
    });
  }
}
