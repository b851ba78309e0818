/*
 * Shows a list of DataBean<MainFieldDataBean> rows by handing each item type to a BaseItemProvider
 * from PageItemFactory. A provider is made the first time a type appears that has none yet. One
 * PageItemState is shared: before each factory call it is filled with the triggering item and its
 * column, so each provider is built from that state. The constructor, setNewData and addData all
 * build any missing providers and then call the onDataUpdated hook. The class also observes a
 * lifecycle and releases every provider on destroy. It forwards stop, pause, resume and position
 * queries to the provider under the playing item type, and clears row images when a row is
 * recycled.
 */
package com.ralbetec.jalnoren.base.torlevia.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.base.AbstractTorleViaAdapter;
import com.ralbetec.jalnoren.base.torlevia.pageitem.common.itemplay.ItemPlayerViewHolder;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import provider.BaseItemProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.utils.ImageLoadUtils;

import app.grid.PageItemState;
import app.grid.AdapterListener;
import app.grid.PageItemFactory;

public class BaseColumnAdapter extends AbstractTorleViaAdapter<DataBean<MainFieldDataBean>> implements DefaultLifecycleObserver {
    //不同itemType对应的adapter
    protected HashMap<Integer, BaseItemProvider<DataBean<MainFieldDataBean>>> itemAdapters = new HashMap<>();
    //用来统一管理数据，供不同adapter使用
    protected PageItemState adapterManager;

    /**
     * Order matters here. The manager is stored before buildItemAdapters reads it, and
     * onDataUpdated runs last. Because it runs inside this constructor, a subclass override of
     * onDataUpdated runs before the subclass's own field initializers.
     */
    public BaseColumnAdapter(@Nullable List<DataBean<MainFieldDataBean>> data,
                             PageItemState manager) {
        super(data);
        adapterManager = manager;
        adapterManager.setListener(new AdapterListener() {
        });
        buildItemAdapters(data, adapterManager);
        refreshData(data);
    }

    /**
     * Scans the whole list and asks the factory only for non-null items whose type has no provider
     * yet; a null list does nothing. Example: item types [1, 1, 20] give factory calls at index 0
     * (column 0) and index 2 (column 2), and index 1 is skipped. If the factory returns null,
     * nothing is registered, so that type is tried again on the next build.
     */
    private void buildItemAdapters(List<DataBean<MainFieldDataBean>> data, PageItemState manager) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            DataBean<MainFieldDataBean> item = data.get(i);
            if (item != null && itemAdapters.get(item.getItemType()) == null) {
                // The column is the item's index in the full list, not its index among items of
                // its type.
                manager.setDataBean(item)
                        .setColumn(i);
                BaseItemProvider<DataBean<MainFieldDataBean>> itemAdapter = PageItemFactory.createRenderer(manager);
                if (itemAdapter != null) {
                    registerItemAdapter(itemAdapter);
                }
            }
        }
    }

    /**
     * Rescans getData(), which is the full list after the append, not just newData. Only types
     * still lacking a provider cost a factory call. onDataUpdated receives only the appended
     * items.
     */
    @Override
    public void addData(@NonNull Collection<? extends DataBean<MainFieldDataBean>> newData) {
        super.addData(newData);
        //有可能在此位置添加了新的itemType的数据了，要看下是否需要创建itemProvider
        buildItemAdapters(getData(), adapterManager);
        //调用数据更新接口，方便外部更新一些关于模块设定需要依赖数据的展示
        onDataUpdated(newData);
    }

    /**
     * Binds only once: while a RecyclerView is already attached, later calls are ignored, even if
     * they pass a different view.
     */
    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (getRecyclerView() == null) {
            super.bindToRecyclerView(recyclerView);
        }
    }

    /**
     * Stores the provider in the map under its own type, replacing any earlier entry, then passes
     * it to registerItemType on the base adapter.
     */
    protected void registerItemAdapter(BaseItemProvider<DataBean<MainFieldDataBean>> itemAdapter) {
        itemAdapters.put(itemAdapter.getItemType(), itemAdapter);
        registerItemType(itemAdapter);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    /**
     * Releases each registered provider, then clears and nulls the map and drops the manager.
     * Afterwards itemAdapters is null, so the play-control methods and data updates that read it
     * must not be called after destroy.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        for (Integer i : itemAdapters.keySet()) {
            if (itemAdapters.get(i) != null) {
                itemAdapters.get(i).release();
            }
        }
        if (itemAdapters != null) {
            itemAdapters.clear();
            itemAdapters = null;
        }
        adapterManager = null;
    }

    // 20 是播放项所在的itemType
    public void stopItemPlay() {
        // The instanceof check is false when no provider is registered for that type or when it is
        // another class, and then the call does nothing.
        if (itemAdapters.get(20) instanceof ItemPlayerViewHolder) {
            ((ItemPlayerViewHolder) itemAdapters.get(20)).stopPlayback();
        }
    }

    public Long getItemPlayPosition() {
        // Without an ItemPlayerViewHolder under that type, this returns 0L rather than null.
        if (itemAdapters.get(20) instanceof ItemPlayerViewHolder) {
            return ((ItemPlayerViewHolder) itemAdapters.get(20)).getPlayPosition();
        } else {
            return 0L;
        }
    }

    @Override
    public void setNewData(@Nullable List<DataBean<MainFieldDataBean>> newData) {
        // Providers are built before super.setNewData, so every type in the new list that the
        // factory can render is already registered when the base adapter receives the list. A null
        // list builds nothing and is passed on unchanged.
        buildItemAdapters(newData, adapterManager);
        super.setNewData(newData);
        onDataUpdated(newData);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    /**
     * Looks up four image-bearing views by id and clears each one only when it is present and of
     * the expected type, so a single handler serves rows with different layouts.
     * VideoFocusStatusView uses its own releaseImages; the ImageViews go through
     * ImageLoadUtils.clearImage.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // 当RecyclerViewItem复用时释放焦点视图的图片
        View videoFocusStatusView = holder.getView(R.id.videoFocusStatusView);
        if (videoFocusStatusView != null && videoFocusStatusView instanceof VideoFocusStatusView) {
            VideoFocusStatusView view = (VideoFocusStatusView) videoFocusStatusView;
            view.releaseImages();
        }
        // 释放背景图片
        View ivScene = holder.getView(R.id.iv_scene);
        if (ivScene != null && ivScene instanceof ImageView) {
            ImageLoadUtils.clearImage(ivScene);
        }
        View ivMediaContentCategory = holder.getView(R.id.ivMediaContentCategory);
        if (ivMediaContentCategory != null && ivMediaContentCategory instanceof ImageView) {
            ImageLoadUtils.clearImage(ivMediaContentCategory);
        }
        View iv_bg = holder.getView(R.id.iv_bg);
        if (iv_bg != null && iv_bg instanceof ImageView) {
            ImageLoadUtils.clearImage(iv_bg);
        }
    }

    public void resumeItemPlay() {
        // Uses the same lookup as stopItemPlay and does nothing without a player provider.
        if (itemAdapters.get(20) instanceof ItemPlayerViewHolder) {
            ((ItemPlayerViewHolder) itemAdapters.get(20)).resumePlayback();
        }
    }

    public void pauseItemPlay() {
        // Uses the same lookup as stopItemPlay and does nothing without a player provider.
        if (itemAdapters.get(20) instanceof ItemPlayerViewHolder) {
            ((ItemPlayerViewHolder) itemAdapters.get(20)).pausePlayback();
        }
    }

    /**
     * Called only from the constructor; it just forwards to onDataUpdated.
     */
    private void refreshData(List<DataBean<MainFieldDataBean>> data) {
        onDataUpdated(data);
    }

    /**
     * The position is used as the id. An item's id therefore changes when the item moves, and any
     * two lists of equal length produce the same ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An empty hook, called after the constructor, setNewData and addData. It receives the whole
     * list except from addData, which passes only the appended items. From the constructor or
     * setNewData it can receive null.
     */
    public void onDataUpdated(Collection<? extends DataBean<MainFieldDataBean>> data) {

    }
}
