/*
 * Eager singleton of plain fields with no synchronization; each setter simply overwrites the
 * previous value.
 */
package pagestate;

import app.adapter.ScrollOffsetProvider;

/**
 * The search page's shared state: the status of the right-hand area (the recommend header
 * status 0-2, or 3 once results or their error view show), the ids of the views that last had and
 * now have focus, and the host that reports the page's horizontal scroll.
 */
public class PageStateManager {
    private static final PageStateManager INSTANCE = new PageStateManager();

    /**
     * Starts at 0. setPageState and setHeadStatus both write this same field, so the last call
     * wins.
     */
    private int status;
    /**
     * Both focus ids read -1 until a value is set.
     */
    private int lastFocusId = -1;
    private int currentFocusId = -1;
    /**
     * Null until setHost runs; getScrollOffsetProvider returns it without a check.
     */
    private ScrollOffsetProvider host;

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setPageState(int status) {
        this.status = status;
    }

    public void setHeadStatus(int headStatus) {
        this.status = headStatus;
    }

    public int getLastFocusId() {
        return lastFocusId;
    }

    public void setLastFocusId(int lastFocusId) {
        this.lastFocusId = lastFocusId;
    }

    /**
     * Returns currentFocusId, although the getter's name differs from the field's.
     */
    public int getCurrentViewId() {
        return currentFocusId;
    }

    public void setCurrentFocusId(int currentFocusId) {
        this.currentFocusId = currentFocusId;
    }

    public ScrollOffsetProvider getScrollOffsetProvider() {
        return host;
    }

    public void setHost(ScrollOffsetProvider host) {
        this.host = host;
    }
}
