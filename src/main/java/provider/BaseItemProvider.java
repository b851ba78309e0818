/*
 * Subclasses supply their view type through getItemViewType, which getItemType passes on to the
 * MultiItemConverter side. loadImage and release are helpers shared by all providers.
 */
package provider;

import android.widget.ImageView;

import com.ralbetec.android.adapter.entity.MultiItemEntity;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import adapter.item.MultiItemConverter;
import app.utils.ImageLoadUtils;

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
     * Loads a cover with the default video placeholder, which also stands when loading fails.
     */
    protected void loadImage(ImageView imageView, String url) {
        // One config serves as both arguments, so the placeholder and the error image are the same
        // default drawable.
        ImageLoadConfig config = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(R.drawable.replaceable_drawable_common_video_default)
                .build();
        ImageLoadUtils.loadImage(imageView, url, config, config);
    }

    /**
     * Frees what the renderer holds; nothing by default.
     */
    public void release() {
    }
}
