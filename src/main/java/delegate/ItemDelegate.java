/*
 * Dispatches binding by item type to converters kept in a SparseArray.
 */
package delegate;

import android.util.SparseArray;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.entity.MultiItemEntity;

import adapter.item.MultiItemConverter;

/**
 * Hands each item to the converter registered for its item type. A later converter for the same
 * type replaces the earlier one; an item whose type has none is left unbound.
 */
public class ItemDelegate<T extends MultiItemEntity> {
    private final SparseArray<MultiItemConverter<T>> converters = new SparseArray<>();

    public void register(MultiItemConverter<T> converter) {
        if (converter != null) {
            // Keyed by getItemType at registration: registering types 1, 2 and then another 1
            // leaves two entries, with the last type-1 converter in place; a null converter is
            // ignored.
            converters.put(converter.getItemType(), converter);
        }
    }

    public void convert(BaseViewHolder holder, T item) {
        // A null item is skipped before its type is read.
        if (item == null) {
            return;
        }
        MultiItemConverter<T> converter = converters.get(item.getItemType());
        if (converter != null) {
            converter.convert(holder, item);
        }
    }
}
