/*
 * Tracks a contiguous block of loaded pages from pageStart to pageEnd within a total page count.
 * It reports the page index just outside either end, or -1 at a boundary. Callers widen the block
 * with extendRange as pages arrive, or collapse it to one page with resetPage, and every change is
 * logged.
 */
package playback;

import app.log2.Logger;

/**
 * 页码计数器
 */
public class PageCounter {
    private String TAG = PageCounter.class.getSimpleName();
    private int pageStart;
    private int pageEnd;
    private int pageCount = 0;


    public void extendRange(int page) {
        if (page < pageStart) {
            pageStart = page;
        }
        if (page > pageEnd) {
            pageEnd = page;
        }
        logPages();
    }


    public int nextPage() {
        Logger.logInfo(TAG,"getNextPage");
        logPages();
        return nextPageIndex();
    }

    public int prePage() {
        Logger.logInfo(TAG,"getPrePage");
        logPages();
        return prevPageIndex();
    }

    public void resetPage(int page) {
        pageStart = page;
        pageEnd = page;
        logPages();
    }

    public PageCounter(int pageStart, int totalItems) {
        this.pageStart = pageStart;
        this.pageEnd = pageStart;
        // 每页 500 条
        this.pageCount = (int) Math.ceil((float) totalItems / 500);
        logPages();
    }

    public PageCounter() {
        this.pageStart = 0;
        this.pageEnd = 0;
        this.pageCount = 1;
        logPages();
    }

    private int nextPageIndex() {
        // With 3 pages, a pageEnd of 2 gives -1 and a pageEnd of 1 gives 2.
        if (pageEnd >= pageCount - 1) {
            return -1;
        }
        return pageEnd + 1;
    }

    private int prevPageIndex() {
        if (pageStart == 0) {
            return -1;
        }
        return pageStart - 1;
    }

    private void logPages() {
        Logger.logInfo(TAG,"pageStart: " + pageStart + " , pageEnd: " + pageEnd);
    }

    public int getPageStart() {
        return pageStart;
    }

    public boolean hasNextPage() {
        // Goes through nextPage, so each check also writes log lines; it does not move the range.
        return nextPage() != -1;
    }

    public boolean hasPrePage() {
        return prePage() != -1;
    }
}
