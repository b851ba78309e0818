/*
 * Base for view holder proxies whose items are both TypedItem and Selectable.
 */
package com.ralbetec.android.framework.bav.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.framework.bav.TypedItem
import selection.Selectable

abstract class AbsSelectionProxy<T, VB : ViewBinding> : AbsVhProxy<T, VB>() where T : TypedItem, T : Selectable
