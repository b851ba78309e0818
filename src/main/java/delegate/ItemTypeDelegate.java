package delegate;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

import adapter.item.MultiItemConverter;

/**
 * The one item converter that lays out every item of a row adapter.
 */
public interface ItemTypeDelegate<T extends MultiItemEntity> extends MultiItemConverter<T> {
}
