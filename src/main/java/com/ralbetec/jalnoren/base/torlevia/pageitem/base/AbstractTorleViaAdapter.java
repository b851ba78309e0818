/*
 * Base for multi-type list adapters. Subclasses call registerItemType with converters, and each
 * converter supplies an item type and a layout id. The shared ItemDelegate later binds each item
 * by its type. Registration must happen before binding, because convert passes every non-empty
 * holder to the delegate.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.base;

import android.view.View;

import androidx.annotation.Nullable;

import com.ralbetec.android.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.EmptyViewHolder;
import com.ralbetec.android.adapter.entity.MultiItemEntity;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;

import delegate.ItemDelegate;

import adapter.item.MultiItemConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTorleViaAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    //Item利用api对itemType进行分发
    private final ItemDelegate<T> itemDelegate = new ItemDelegate<>();

    public AbstractTorleViaAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * A null converter is ignored. Otherwise the converter is registered with the delegate first.
     * A type or layout id of 0 is then reported through customReport with both values and is not
     * added as a layout, so the delegate knows that type but the adapter has no layout for it.
     */
    protected void registerItemType(MultiItemConverter<T> itemConverter) {
        if (itemConverter == null) {
            return;
        }

        if (itemDelegate != null) {
            itemDelegate.register(itemConverter);
        }

        if (itemConverter.getItemType() == 0 || itemConverter.getLayoutId() == 0) {
            Map<String,String> extreser = new HashMap<>();
            extreser.put("itemType",String.valueOf(itemConverter.getItemType()));
            extreser.put("layoutId",String.valueOf(itemConverter.getLayoutId()));
            SharjahAssistHelper.customReport("模型资源异常",extreser);
            return;
        }

        super.addItemType(itemConverter.getItemType(), itemConverter.getLayoutId());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T t) {
        if (baseViewHolder == null) {
            return;
        }

        // An EmptyViewHolder is never bound. For a non-null item, its type and the simple class
        // name of the view's context (an empty string when unavailable) are reported.
        if (baseViewHolder instanceof EmptyViewHolder) {
            if (t != null) {
                //分类上报相关
                Map<String,String> extreser = new HashMap<>();
                String itemType = String.valueOf(t.getItemType());
                String clientName = "";
                if (baseViewHolder.itemView != null && baseViewHolder.itemView.getContext() != null) {
                    clientName = baseViewHolder.itemView.getContext().getClass().getSimpleName();
                }
                extreser.put("itemType",itemType);
                extreser.put("belong",clientName);
                SharjahAssistHelper.customReport("模型资源异常 convert",extreser);
            }
            return;
        }

        // Any other holder goes to the delegate, which binds by the item type registered earlier.
        if (itemDelegate != null) {
            itemDelegate.convert(baseViewHolder,t);
        }
    }
}
