/*
 * View holder that hands binding and teardown to an AbsVhProxy. At construction it gives the proxy
 * three lambdas reading this holder's absolute adapter, binding adapter and layout positions each
 * time they are called, so the proxy sees current positions rather than values fixed when the
 * holder was made.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal class WrapperViewHolder<T : TypedItem, VB : ViewBinding>(
    private val proxy: AbsVhProxy<T, *>,
    vBinding: VB
) : RecyclerView.ViewHolder(vBinding.root) {

    init {
        proxy.setSpanSizeProvider {
            absoluteAdapterPosition
        }
        proxy.setHeaderCountProvider {
            bindingAdapterPosition
        }
        proxy.setFooterCountProvider {
            layoutPosition
        }
    }

    fun bindData(data: T, position: Int) {
        proxy.bindData(data, position)
    }

    fun bindDataWithPayloads(data: T, position: Int, payloads: MutableList<Any>) {
        proxy.bindDataWithPayloads(data, position, payloads)
    }

    fun unbind() {
        proxy.onDestroyed()
    }
}
