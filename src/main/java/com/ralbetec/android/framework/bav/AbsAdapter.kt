/*
 * Base RecyclerView adapter that builds each row's holder by reflection from a proxy class.
 * getItemViewType turns the item's itemClass into a view type and caches that class.
 * onCreateViewHolder looks the class up, finds its ViewBinding type argument, inflates it and lets
 * a new proxy instance wrap it. Both bind overloads hand the item to the resulting
 * WrapperViewHolder. Items come from a ReadOnlyMergedList built from header and footer lists,
 * state restoration starts at PREVENT until the first insertion with real items, and a
 * GridLayoutManager gets a span lookup.
 */
package com.ralbetec.android.framework.bav

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class AbsAdapter<T : TypedItem>(
        headers: List<Any> = DefaultItems.headers,
        footers: List<Any> = DefaultItems.footers,
        private val itemBinder: ((Int, T) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Open so subclasses can supply their own list; getItemCount, getItemViewType, both bind
     * overloads and the span lookup all index into it.
     */
    protected open val items: ReadOnlyMergedList<T> = ReadOnlyMergedList(headers, footers)

    object DefaultItems {
        // The setters are private to this object, so other code can read these defaults but not
        // replace them; both start empty.
        var headers: List<Any> = emptyList()
            private set
        var footers: List<Any> = emptyList()
            private set
    }

    /**
     * Set while attached and cleared on detach; AbsVhProxy reads it to hook the RecyclerView's
     * detach for its lifecycle.
     */
    private var _recyclerView: RecyclerView? = null
    val recyclerView: RecyclerView? get() = _recyclerView

    /**
     * Maps view type codes to proxy classes. getItemViewType fills it and onCreateViewHolder reads
     * it, so a type must be requested before its holder is created, which RecyclerView does.
     */
    private val viewTypeProxies: Lazy<SparseArray<Class<*>>> = lazy { SparseArray() }
    protected open fun getViewTypeProxies() = viewTypeProxies.value

    init {
        // held back until real items are inserted, see applyRestorationPolicy
        super.setStateRestorationPolicy(StateRestorationPolicy.PREVENT)
    }

    /**
     * Becomes true only through the setStateRestorationPolicy override. The init block bypasses
     * that override by calling super, so a caller's explicit choice is never replaced by
     * applyRestorationPolicy.
     */
    private var restorationPolicySet = false

    private fun applyRestorationPolicy() {
        if (stateRestorationPolicy == StateRestorationPolicy.PREVENT
                && !restorationPolicySet
        ) {
            // This assignment also goes through the override, so it sets restorationPolicySet and
            // the switch happens at most once.
            stateRestorationPolicy = StateRestorationPolicy.ALLOW
        }
    }

    /**
     * Scratch state shared by the superclass walk in createViewHolder; it is reset at the start of
     * each call.
     */
    private var bindingClass: Class<*>? = null

    private var genericSuperType: Type? = null

    private var currentSuperclass: Class<*>? = null

    private fun createViewHolder(
            proxyClass: Class<*>,
            parent: ViewGroup
    ): RecyclerView.ViewHolder {
        bindingClass = null
        // The walk starts at the proxy's direct generic supertype. For example, FooProxy :
        // AbsVhProxy<Item, FooBinding> has the arguments Item and FooBinding, and FooBinding is
        // picked as the first one assignable to ViewBinding.
        genericSuperType = proxyClass.genericSuperclass
        currentSuperclass = proxyClass.superclass
        while (currentSuperclass != null) {
            val genericSuperType = genericSuperType
            if (genericSuperType is ParameterizedType) {
                val actualTypeArguments = genericSuperType.actualTypeArguments
                for (typeArgument in actualTypeArguments) {
                    // 取出第一个泛型参数类型
                    try {
                        // Arguments that are not plain classes, such as type variables or
                        // parameterized types, fail this cast and are skipped by the empty catch.
                        val vbClass = typeArgument as Class<*>
                        // 检查是否是 ViewBinding 类型
                        if (bindingClass == null
                                && ViewBinding::class.java.isAssignableFrom(vbClass)
                        ) {
                            bindingClass = vbClass
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if (bindingClass != null) {
                break
            }
            // Climbs one level so that a binding fixed by an intermediate base class is still
            // found; the loop ends when the superclass chain runs out.
            this.genericSuperType = currentSuperclass?.genericSuperclass
            currentSuperclass = currentSuperclass?.superclass
        }
        if (bindingClass == null) {
            throw NotImplementedError("not find view binding class")
        }
        // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) with
        // attachToParent false, since RecyclerView adds the view itself.
        val vb = bindingClass!!
            .getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
            )
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as ViewBinding
        // The proxy needs a public no-argument constructor; a fresh instance is made for each
        // holder and wraps the binding.
        val vbWrapHolder = (proxyClass.getConstructor()
            .newInstance() as AbsVhProxy<T, ViewBinding>)
            .createWrapperHolder(vb, this as AbsAdapter<T>)
        return vbWrapHolder
    }

    override fun getItemViewType(position: Int): Int {
        val elementAt = items[position]
        // The view type is the hash of the class name, so all items with the same itemClass share
        // one type and one holder pool. The first sighting records the class for
        // onCreateViewHolder.
        val typeCode = elementAt.itemClass.name.hashCode()
        if (getViewTypeProxies().indexOfKey(typeCode) < 0) {
            // typeCode -> vhProxy
            getViewTypeProxies().put(typeCode, elementAt.itemClass)
        }
        return typeCode
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        (holder as WrapperViewHolder<T, ViewBinding>).bindData(items[position], position)
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind; otherwise the holder receives only the partial
        // update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder as WrapperViewHolder<T, ViewBinding>).bindDataWithPayloads(
                    this.items[position],
                    position,
                    payloads
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(
                getViewTypeProxies()[viewType] ?: throw IllegalArgumentException(
                        "can't find vhProxy"
                ), parent
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ids equal positions, so an item's id changes when it moves.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * header & footer always full span, if grid manager
     */
    protected open fun isFixedViewType(itemType: Int): Boolean {
        items.getOrNull(itemType)
        // The default answer is false, so without an override no position is forced to full span.
        return false
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView

        // One-shot observer. On the first range insertion it enables restoration if the list now
        // has real items, then removes itself, so later insertions never touch the policy even
        // when the first one left no real items.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(
                    positionStart: Int,
                    itemCount: Int
            ) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (!items.isRealListEmpty()) {
                    applyRestorationPolicy()
                }
                unregisterAdapterDataObserver(this)
            }
        })
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is GridLayoutManager) {
            return
        }
        // A fixed type takes the full width. A TypeCodeProvider item takes its viewType as its
        // span, so 2 of a spanCount of 4 fills half the row. Anything else, including an
        // out-of-range position, takes 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (isFixedViewType(position)) {
                    return layoutManager.spanCount
                }
                val elementAt = items.getOrNull(position)
                return if (elementAt is TypeCodeProvider) {
                    elementAt.viewType
                } else {
                    1
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Holders that are WrapperViewHolders get unbind() on recycle; other holders are left
        // alone.
        super.onViewRecycled(holder)
        (holder as? WrapperViewHolder<*, *>)?.unbind()
    }

    override fun setStateRestorationPolicy(strategy: StateRestorationPolicy) {
        restorationPolicySet = true
        super.setStateRestorationPolicy(strategy)
    }

    companion object {
        private val TAG = AbsAdapter::class.java.simpleName
    }
}
