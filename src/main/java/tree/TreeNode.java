/*
 * A mutable node that links to its parent and owns a live list of children. addChild sets the
 * child's parent, but depth is not derived from it. setLevel must be called separately, and
 * getViewType simply returns that level.
 */
package tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the developer tree views: a data object, its depth (also its view type), its children
 * and its expanded/checked/selected state. A node with children is expandable.
 */
public class TreeNode {
    private Object data;
    private int level;
    private TreeNode parent;
    /**
     * getChildren returns this list as it is, so adding to it directly skips the parent link that
     * addChild sets.
     */
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;
    private boolean checked;
    private boolean selected;
    /**
     * Starts true, while all other flags start false.
     */
    private boolean clickable = true;

    public TreeNode(Object data) {
        this.data = data;
    }

    /** A root node without data; it is never shown as a row. */
    public static TreeNode create() {
        // The root keeps level 0 unless setLevel changes it.
        return new TreeNode(null);
    }

    public Object getData() {
        return data;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getViewType() {
        return level;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void addChild(TreeNode child) {
        // Null children are ignored, and the same node added twice appears twice.
        if (child == null) {
            return;
        }
        child.parent = this;
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    /**
     * Expandable just means having children, so a leaf never is.
     */
    public boolean isExpandable() {
        return hasChild();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
