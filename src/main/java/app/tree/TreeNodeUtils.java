/*
 * Works out which tree nodes change when a node is expanded, collapsed or checked, and updates
 * their flags in place. Expand and collapse walk the children depth-first and return the nodes
 * whose visibility changes, for the caller to refresh. expandNode and applyExpandState push a
 * selection flag downward, and getSiblingsToToggle pushes it upward to ancestors once all siblings
 * agree. Each method reads the current flags as it goes, so the caller must set the starting
 * node's own state first, and the recursion order decides what is returned.
 */
package app.tree;

import java.util.ArrayList;
import java.util.List;

import tree.TreeNode;

public class TreeNodeUtils {

    /**
     * 折叠当前节点并返回其可见子节点（参数为真时递归折叠所有子孙节点）
     */
    public static List<TreeNode> getVisibleChildren(TreeNode node, boolean includeSubTree) {
        // The walk runs before the node is collapsed, because it must see which children are still
        // expanded.
        List<TreeNode> toggledNodes = collectVisibleChildren(node, includeSubTree);
        // Needed when includeSubTree is false, because in that case the walk never clears the
        // node's own flag.
        node.setExpanded(false);
        return toggledNodes;
    }

    /**
     * 展开当前节点并返回受影响的子节点（参数为真时递归所有层级，否则只递归已展开的子节点）
     */
    public static List<TreeNode> getAllChildren(TreeNode node, boolean rootEventFromExpand) {
        List<TreeNode> allAffected = new ArrayList<>();
        if (node == null) {
            return allAffected;
        }

        // Marks the node expanded even when it is a leaf.
        node.setExpanded(true);

        if (!node.hasChild()) {
            return allAffected;
        }

        List<TreeNode> directChildren = node.getChildren();

        for (TreeNode child : directChildren) {
            allAffected.add(child);

            // Take A with expanded child B (holding D) and collapsed child C (holding E). With
            // false the result is [B, D, C]. With true it is [B, D, C, E], and C is also marked
            // expanded.
            if (rootEventFromExpand || child.isExpanded()) {
                List<TreeNode> childAffected = getAllChildren(
                        child,
                        rootEventFromExpand
                );
                allAffected.addAll(childAffected);
            }
        }

        return allAffected;
    }

    /**
     * 递归收集当前层级所有可见节点（包含所有子分支的可见子项）
     * @param parent 父节点
     * @param toggleOnExpand 是否同时折叠节点及其未展开分支的子孙节点
     * @return 所有需要通知刷新的节点列表
     */
    private static List<TreeNode> collectVisibleChildren(TreeNode parent, boolean toggleOnExpand) {
        List<TreeNode> allChanged = new ArrayList<>();
        if (parent == null) {
            return allChanged;
        }

        if (toggleOnExpand) {
            parent.setExpanded(false);
        }

        List<TreeNode> directChildren = parent.getChildren();
        for (TreeNode child : directChildren) {
            allChanged.add(child);

            // The expanded flag is read before the recursion collapses the child, so its visible
            // descendants are still reported.
            if (child.isExpanded()) {
                allChanged.addAll(collectVisibleChildren(child, toggleOnExpand));
            } else if (toggleOnExpand) {
                // A collapsed child's subtree is cleared without being added, because those
                // descendants were already hidden.
                collapseRecursively(child);
            }
        }
        return allChanged;
    }

    /**
     * 递归折叠节点及其所有子孙节点
     */
    private static void collapseRecursively(TreeNode node) {
        if (node == null) {
            return;
        }
        node.setExpanded(false);
        List<TreeNode> children = node.getChildren();
        for (TreeNode child : children) {
            collapseRecursively(child);
        }
    }

    /**
     * 处理节点的选中状态传播，并返回确实需要更新的所有节点列表
     * @param treeNode 要处理的节点
     * @param expand 全选或全不选
     * @return 所有需要通知刷新的节点列表
     */
    public static List<TreeNode> expandNode(TreeNode treeNode, boolean expand) {
        List<TreeNode> allChanged = new ArrayList<>();
        if (treeNode == null) {
            return allChanged;
        }

        // Despite its name, this method sets selection only; the expanded flags are left alone.
        treeNode.setSelected(expand);

        if (!treeNode.hasChild()) {
            return allChanged;
        }

        if (treeNode.isExpanded()) {
            List<TreeNode> children = treeNode.getChildren();
            for (TreeNode child : children) {
                allChanged.add(child);
                if (child.isExpanded()) {
                    allChanged.addAll(expandNode(child, expand));
                } else {
                    // A collapsed child is listed itself, but its hidden subtree is updated
                    // silently.
                    applyExpandState(child, expand);
                }
            }
        } else {
            // When this node is collapsed, its whole subtree gets the new selection and the list
            // stays empty, because none of it is visible.
            applyExpandState(treeNode, expand);
        }
        return allChanged;
    }

    private static void applyExpandState(TreeNode treeNode, boolean expand) {
        if (treeNode == null) {
            return;
        }
        treeNode.setSelected(expand);
        if (treeNode.hasChild()) {
            List<TreeNode> children = treeNode.getChildren();
            for (TreeNode child : children) {
                applyExpandState(child, expand);
            }
        }
    }

    /**
     * 根据兄弟节点的选中情况，逐级同步父节点的选中状态
     */
    public static List<TreeNode> getSiblingsToToggle(TreeNode fromNode, boolean isExpanded) {
        List<TreeNode> allChanged = new ArrayList<>();
        if (fromNode == null) {
            return allChanged;
        }

        TreeNode parent = fromNode.getParent();
        // Stops below the root: children of a top-level node never change the root's own
        // selection.
        if (parent == null || parent.getParent() == null) {
            return allChanged;
        }

        List<TreeNode> parentChildren = parent.getChildren();
        int expandedCount = 0;
        for (TreeNode child : parentChildren) {
            if (child.isSelected()) {
                expandedCount++;
            }
        }

        // Selection moves up only when every sibling is now selected. Deselecting moves up only
        // when exactly one sibling is unselected, which means the parent was fully selected just
        // before. With 3 children, deselecting one leaves 2 = 3-1, so the parent is cleared.
        if (isExpanded && expandedCount == parentChildren.size()) {
            parent.setSelected(true);
            allChanged.add(parent);
            allChanged.addAll(getSiblingsToToggle(parent, true));
        } else if (!isExpanded && expandedCount == parentChildren.size() - 1) {
            parent.setSelected(false);
            allChanged.add(parent);
            allChanged.addAll(getSiblingsToToggle(parent, false));
        }
        return allChanged;
    }
}
