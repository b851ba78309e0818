/*
 * A single test that ReadOnlyHeaderFooterList shows the header list, then the head, the items, the
 * tail and the footer list in that order, and that getTail returns the tail it was given.
 */
package com.ralbetec.android.framework.bav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ReadOnlyHeaderFooterListTest {

    /**
     * Minimal items: Head and Tail differ only in their base class, so the list gets one of each
     * kind; getKey uses the item itself as its key.
     */
    private static class Head extends AbstractBavItem {
        @Override public Class<?> getItemClass() { return Head.class; }
        @Override public boolean isSelectable(Object item) { return false; }
        @Override public boolean isEnabled(Object item) { return true; }
        @Override public Object getKey(Object item) { return item; }
    }

    private static class Tail extends AbstractBavItemVariant {
        @Override public Class<?> getItemClass() { return Tail.class; }
        @Override public boolean isSelectable(Object item) { return false; }
        @Override public boolean isEnabled(Object item) { return true; }
        @Override public Object getKey(Object item) { return item; }
    }

    @Test
    public void headAndTailStandAroundTheRealItems() {
        Head header = new Head();
        Head head = new Head();
        Head item = new Head();
        Tail tail = new Tail();
        ReadOnlyHeaderFooterList<Head> list = new ReadOnlyHeaderFooterList<>(
                Collections.singletonList(header), head, Arrays.asList(item), tail, Collections.emptyList());

        // The footer list is empty, so the list ends at the tail; the equals of Arrays.asList
        // accepts any List with the same elements in order, so order and size are checked
        // together.
        assertEquals(Arrays.asList(header, head, item, tail), list);
        assertSame(tail, list.getTail());
    }
}
