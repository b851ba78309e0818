package provider;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

import adapter.item.MultiItemConverter;

/**
 * Renderer for one item type of a multi-type list: the adapter registers it under its view type
 * and layout, hands it every item of that type, and releases it when the list goes away.
 */
public abstract class BaseItemProvider<T extends MultiItemEntity> implements MultiItemConverter<T> {

    public abstract int getItemViewType();

    @Override
    public int getItemType() {
        return getItemViewType();
    }

    /**
     * Frees what the renderer holds; nothing by default.
     */
    public void release() {
    }
}
