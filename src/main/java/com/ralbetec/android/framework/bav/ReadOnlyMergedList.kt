/*
 * Read-only List<TypedItem> that copies headers, real items and footers into one new list at
 * construction and forwards every List call to items. Subclasses change what is exposed by
 * overriding items and realItems, and size, get, indexOf and the iterators follow automatically.
 */
package com.ralbetec.android.framework.bav

@Suppress("MemberVisibilityCanBePrivate", "unused")
// 只读的合并列表
open class ReadOnlyMergedList<T : TypedItem>(
    private val headers: List<Any> = emptyList(),
    private val footers: List<Any> = emptyList(),
    private val realList: List<T> = emptyList()
) : List<TypedItem> {
    /**
     * A fresh list is filled, so later changes to the passed headers or footers are not seen here,
     * while realItems returns the passed realList itself. Example: headers [h], real [a, b] and
     * footers [f] give [h, a, b, f], where indexOf(a) is 1.
     */
    private val mergedList = mergeLists(headers, realList, footers)
    private fun mergeLists(headers: List<Any>, realList: List<T>, footers: List<Any>): List<TypedItem> {
        return mutableListOf<Any>().apply {
            addAll(headers)
            addAll(realList)
            addAll(footers)
        } as List<TypedItem>
    }

    protected open val items: List<TypedItem>
        get() = mergedList

    open val realItems: List<T>
        get() = realList

    override val size: Int
        get() = items.size

    /**
     * Checks only the real items, so a list with headers or footers but no data reports true here
     * while isEmpty is false.
     */
    open val isRealListEmpty: Boolean
        get() = realItems.isEmpty()

    override operator fun get(index: Int): TypedItem {
        return items[index]
    }

    override operator fun contains(element: TypedItem): Boolean {
        return items.contains(element)
    }

    override fun containsAll(elements: Collection<TypedItem>): Boolean {
        return items.containsAll(elements)
    }

    override fun indexOf(element: TypedItem): Int {
        return items.indexOf(element)
    }

    override fun lastIndexOf(element: TypedItem): Int {
        return items.lastIndexOf(element)
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun iterator(): Iterator<TypedItem> {
        return items.iterator()
    }

    override fun listIterator(): ListIterator<TypedItem> {
        return items.listIterator()
    }

    override fun listIterator(index: Int): ListIterator<TypedItem> {
        return items.listIterator(index)
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<TypedItem> {
        return items.subList(fromIndex, toIndex)
    }
}
