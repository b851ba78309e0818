/*
 * Keeps CacheItems in insertion order with the head as the current item. advance drops the head
 * and returns the next one, and the lookups return null instead of throwing.
 */
package app.privivia;

import java.util.ArrayList;
import java.util.List;

import model.CacheItem;

class TaskQueue {

    private List<CacheItem> items;

    public TaskQueue() {
        this.items = new ArrayList<>();
    }

    /**
     * Returns the first item whose URL equals url; it returns null when none matches or an item
     * throws.
     */
    public CacheItem findByUrl(String url) {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getUrl().equals(url)) {
                    return items.get(i);
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public CacheItem peekFirst() {
        try {
            if (items.size() >= 1) {
                return items.get(0);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * For example, [a, b, c] drops a and returns b, while [a] drops a and returns null; an empty
     * list returns null.
     */
    public CacheItem advance() {
        try {
            if (items.size() >= 2) {
                items.remove(0);
                return items.get(0);
            } else if (items.size() == 1) {
                items.remove(0);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public boolean removeItem(CacheItem item) {
        if (containsItem(item)) {
            return items.remove(item);
        }
        return false;
    }

    public boolean containsItem(CacheItem item) {
        return items.contains(item);
    }

    /**
     * Returns false on an empty queue because peekFirst gives null; item must not be null.
     */
    public boolean isHead(CacheItem item) {
        return item.equals(peekFirst());
    }

    public void addItem(CacheItem item) {
        items.add(item);
    }


}
