/*
 * Read-only list that puts one optional head and one optional tail around the real items, building
 * the order headers, head, real items, tail, footers once at construction. Because it overrides
 * items and realItems, every List call inherited from ReadOnlyMergedList works on this five-part
 * list.
 */
package com.ralbetec.android.framework.bav

@Suppress("MemberVisibilityCanBePrivate", "unused")
class ReadOnlyHeaderFooterList<T : TypedItem>(
    headers: List<Any> = emptyList(),
    head: AbstractBavItem? = null,
    realList: List<T> = emptyList(),
    tail: AbstractBavItemVariant? = null,
    footers: List<Any> = emptyList()
) : ReadOnlyMergedList<T>(headers, footers, realList) {
    /**
     * Example: 2 headers, a head, 3 real items, no tail and 1 footer give size 7, with the real
     * items at indices 3 to 5.
     */
    private val mergedList2 = mergeLists(headers, head, realList, tail, footers)
    private val headers2 = headers
    private val realList2 = realList
    private val footers2 = footers

    private fun mergeLists(
        headers: List<Any>,
        head: AbstractBavItem?,
        realList: List<T>,
        tail: AbstractBavItemVariant?,
        footers: List<Any>
    ): List<TypedItem> {
        // The order is headers, head, realList, tail, then footers.
        return mutableListOf<Any>().apply {
            addAll(headers)
            // A null head or tail adds nothing, so later indices shift down rather than leaving a
            // gap.
            head?.let { add(it) }
            addAll(realList)
            tail?.let { add(it) }
            addAll(footers)
        } as List<TypedItem>
    }

    override val items: List<TypedItem>
        get() = mergedList2

    override val realItems: List<T>
        get() = realList2

    val tail: AbstractBavItemVariant? = tail

}
