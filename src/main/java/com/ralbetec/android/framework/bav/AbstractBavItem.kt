/*
 * Memberless abstract base joining TypedItem and ItemOps; ReadOnlyHeaderFooterList takes it as its
 * optional head.
 */
package com.ralbetec.android.framework.bav

abstract class AbstractBavItem : TypedItem, ItemOps {

}
