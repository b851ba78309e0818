/*
 * Abstract base that keeps the marker given at construction for subclasses and supplies defaults
 * they override.
 */
package itemprovider;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import adapter.item.MultiItemMarker;
import app.provider.BaseItemProvider;

/**
 * Renderer of an area shown as one row that holds its own list of items: it keeps the page's
 * item marker and reports how many items each area (by align key) holds.
 */
public abstract class BaseAreaProvider<T extends DataBean<MainFieldDataBean>> extends BaseItemProvider<T> {
    /**
     * Protected and not final, so subclasses may read or replace it.
     */
    protected MultiItemMarker<T> marker;

    public BaseAreaProvider(MultiItemMarker<T> marker) {
        this.marker = marker;
    }

    /**
     * Number of items of the area with this align key; none by default.
     */
    protected int getItemCount(String alignKey) {
        return 0;
    }

    protected int getDimenPx(int resId) {
        // Delegates to the base provider's getDimenSize, under the name this area code uses.
        return getDimenSize(resId);
    }
}
