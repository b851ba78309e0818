/*
 * Shortens the default animator's add and remove animations to 150 ms each; move and change
 * animations keep their default durations.
 */
package com.ralbetec.android.develop.widget.treeview.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the tree view: quick fades for rows shown or hidden by expand and collapse.
 */
public class TreeItemAnimator extends DefaultItemAnimator {

    public TreeItemAnimator() {
        setAddDuration(150);
        setRemoveDuration(150);
    }
}
