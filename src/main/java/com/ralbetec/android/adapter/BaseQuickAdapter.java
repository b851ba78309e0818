/*
 * Builds a RecyclerView adapter whose positions run in this order: the header row (0 or 1), one
 * row per data item, then the load-more footer (0 or 1). getHeaderLayoutCount and
 * getLoadMoreViewCount decide the two extra rows, and every notify call adds the header offset to
 * a data index. onCreateViewHolder makes the header, footer or item holder by view type.
 * onBindViewHolder first lets autoLoadMore ask for the next page when the last row is bound, then
 * binds the row. The loading flag and the LoadMoreView status are shared by autoLoadMore and the
 * loadMoreComplete, loadMoreEnd and loadMoreFail calls that must follow each request.
 */
package com.ralbetec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.adapter.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: rows bound in convert(), an optional header row, an optional
 * load-more footer (LoadMoreView) that asks its listener for the next page when it comes into view,
 * item and child-view clicks, and per-row span sizes in a grid. Positions handed to the listeners are
 * indexes into the data.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types for the header row and the footer row; getItemViewType hands them out by
     * position before any item type is asked for, and the grid span lookup gives both the full row
     * width.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * The backing list, used as given and not copied, so outside changes to it show here without
     * any notify; the constructors and setNewData replace null with an empty list.
     */
    protected List<T> mData;
    protected Context mContext;
    /**
     * Layout for every item row in the single-type case, read only by the default
     * onCreateDefViewHolder; it stays 0 when the constructor gets 0.
     */
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;

    /**
     * One vertical LinearLayout that holds all header views and forms the single header row; it is
     * created on the first addHeaderView and kept even after it is emptied.
     */
    private LinearLayout headerLayout;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnable = false;
    /**
     * Set when a page request has gone out; cleared by setNewData, setOnLoadMoreListener and the
     * loadMore result calls. While it is set, autoLoadMore won't ask again.
     */
    private boolean loading = false;
    private RequestLoadMoreListener requestLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private SpanSizeLookup spanSizeLookup;
    /**
     * Taken from bindToRecyclerView, the two-argument setOnLoadMoreListener or the first
     * onAttachedToRecyclerView, whichever comes first; load-more requests are posted on it.
     */
    private RecyclerView recyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Gives null for any index outside the data rather than throwing; the multi-type adapter
        // relies on this for its not-found type.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces the list wholesale and resets paging: load more turns back on if a listener is set,
     * any pending request is forgotten, the footer returns to idle, and the whole list is redrawn.
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (requestLoadMoreListener != null) {
            loadMoreEnable = true;
        }
        loading = false;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        // The footer count is taken before adding because with empty data there is no footer, so
        // the first batch also brings the footer in. Example: no header, 0 items, footer otherwise
        // ready; adding 3 inserts at 0 with count 3 + 1 - 0 = 4.
        int start = mData.size();
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(),
                newData.size() + getLoadMoreViewCount() - oldLoadMoreCount);
    }

    public void addData(@NonNull T data) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.add(data);
        // Same footer accounting for one item: the first item added to an empty list inserts two
        // rows, the item and the footer.
        notifyItemRangeInserted(mData.size() - 1 + getHeaderLayoutCount(), 1 + getLoadMoreViewCount() - oldLoadMoreCount);
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        // Rebinds the rows that moved up so their holders see their new positions; mData.size() -
        // position counts the items that shifted.
        notifyItemRangeChanged(internal, mData.size() - position);
    }

    // ---- header ----

    public void addHeaderView(View header) {
        // The container is built from the first header's context with match-parent width so it
        // spans the list.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        // Only the first view adds a row; later views grow the existing header row without any
        // notify.
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void removeAllHeaderView() {
        // Returns early when no header row shows, which also covers a container that was never
        // created.
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        // The container is kept for later addHeaderView calls; emptying it drops the header count
        // to 0 before the removal notice.
        headerLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    /** The row that holds the header views, or null before the first one is added. */
    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    /** 1 when the header row shows (it holds at least one view), else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
        // Setting a listener turns load more on and clears any pending request, but no footer row
        // is inserted here.
        this.loadMoreEnable = true;
        this.loading = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        // Keeps a RecyclerView that is already known; the one passed in is used only when none is
        // set yet.
        if (getRecyclerView() == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        // Compares footer counts before and after the flag so exactly the footer row is inserted
        // or removed; if other conditions keep the footer hidden either way, nothing is notified.
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            // A footer that comes back shows its idle view, not an old end or failed status.
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /** 1 when the footer shows: a footer view, a listener, load more on and some data. */
    public int getLoadMoreViewCount() {
        if (loadMoreView == null || requestLoadMoreListener == null || !loadMoreEnable) {
            return 0;
        }
        // An end status marked gone hides the footer completely.
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END && loadMoreView.isLoadEndGone()) {
            return 0;
        }
        // With no data the footer is hidden, so an empty list never requests a page by itself.
        return mData.isEmpty() ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        // The footer sits right after the last item. Example: with a header shown and 10 items, it
        // is at position 11.
        return getHeaderLayoutCount() + mData.size();
    }

    /** The page came in: the footer goes back to its idle view. */
    public void loadMoreComplete() {
        // Calls made while no footer shows are ignored, leaving loading and the status as they
        // were.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        // Idle status lets autoLoadMore ask again the next time the footer is bound.
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** No more pages: the footer shows its end view, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        // Once the status is end and gone is set, getLoadMoreViewCount returns 0, matching the row
        // removed below; with gone false the footer stays and is rebound to show its end view.
        loadMoreView.setLoadMoreEndGone(gone);
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** The page failed: the footer shows its failed view; a click on it asks again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Fail status stops autoLoadMore; only a click on the footer, set up in
        // onCreateViewHolder, returns it to idle so a request can go out again.
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private void autoLoadMore(int position) {
        // Acts only when a footer exists and the bound position is the last row, which is the
        // footer itself. Example: 10 items and no header give 11 rows, so only binding position 10
        // gets past this check.
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1) {
            return;
        }
        // Only an idle footer with no request out may ask; loading, failed and end statuses all
        // wait for a result call or a click.
        if (loadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT || loading) {
            return;
        }
        // Status and flag are set before the listener runs, so a rebind during the callback can't
        // send a second request.
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        loading = true;
        if (getRecyclerView() != null) {
            // Posting runs the listener after the current bind pass rather than inside
            // onBindViewHolder, where notifying the adapter can clash with RecyclerView's layout;
            // without a RecyclerView the listener is called at once.
            getRecyclerView().post(() -> requestLoadMoreListener.onLoadMoreRequested());
        } else {
            requestLoadMoreListener.onLoadMoreRequested();
        }
    }

    // ---- recycler view ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding to a second, different RecyclerView throws; binding the same one again just sets
        // the adapter again.
        if (this.recyclerView != null && this.recyclerView != recyclerView) {
            throw new IllegalStateException("Don't bind twice");
        }
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps a view set earlier by bindToRecyclerView or setOnLoadMoreListener.
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a grid layout manager is already set when the
        // adapter is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Header and footer rows take the full span count so each sits on its own
                    // line.
                    if (type == HEADER_VIEW || type == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    // Item rows default to one span; a custom lookup gets the data index, not the
                    // adapter position. Example: with a header shown, adapter position 5 is passed
                    // as 4.
                    return spanSizeLookup == null ? 1
                            : spanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    // ---- adapter ----

    @Override
    public int getItemCount() {
        // Example: header shown, 20 items and a visible footer give 22.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int index = position - header;
        if (index < mData.size()) {
            // Item rows ask getDefItemViewType with the data index, which subclasses override; any
            // position past the data is the footer.
            return getDefItemViewType(index);
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView's own default, which gives 0 for every item.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are set here from the parent on every holder creation, so
        // subclasses can use them once the first holder exists.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // The single header container can have only one parent, so it is detached from its old
            // one before a new holder wraps it.
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            holder = createBaseViewHolder(headerLayout);
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(mLayoutInflater.inflate(loadMoreView.getLayoutId(), parent, false));
            final K footer = holder;
            // A click on the footer acts only in fail status: it returns the footer to idle and
            // rebinds it, and that bind passes through autoLoadMore, which sends the request
            // again.
            footer.itemView.setOnClickListener(v -> {
                if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            });
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            // Only item holders get the row click listener; header and footer rows never report
            // item clicks.
            bindViewClickListener(holder);
        }
        // Every holder gets the adapter so that child clicks registered with addOnClickListener
        // can reach the listener.
        holder.setAdapter(this);
        return holder;
    }

    /**
     * Single-type default: inflates mLayoutResId for every item type.
     */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** A holder of the adapter's holder class K (made with its View constructor), else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The holder class is the first BaseViewHolder subtype found among the generic arguments
        // of the adapter's superclass chain.
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor;
                // A non-static inner holder class takes its enclosing instance as the first
                // constructor argument; the adapter is passed, which matches only when the
                // adapter's own class is the enclosing one.
                if (holderClass.isMemberClass() && !java.lang.reflect.Modifier.isStatic(holderClass.getModifiers())) {
                    constructor = holderClass.getDeclaredConstructor(getClass(), View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
                constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception ignored) {
                // falls back to the plain holder
            }
        }
        return (K) new BaseViewHolder(view);
    }

    /**
     * Walks up from the concrete class. For a class declared as extending BaseQuickAdapter<Item,
     * MyHolder>, the first step finds MyHolder. Type variables are not Class instances, so if no
     * class in the chain fixes K to a class, the result is null and the plain holder is used.
     */
    private static Class<?> findHolderClass(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Layout position minus the header row gives the data index; the range check drops
                // clicks on positions that no longer hold data.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (position >= 0 && position < mData.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Runs for every bound row, the header included, but acts only on the last row.
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW) {
            // The header holder wraps the live container, so there is nothing to bind.
            return;
        }
        if (type == LOADING_VIEW) {
            loadMoreView.convert(holder);
            return;
        }
        // Item rows get their data index once the header offset is removed.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
