/*
 * Memberless abstract base joining TypedItem and ItemOps; ReadOnlyHeaderFooterList takes it as its
 * optional tail.
 */
package com.ralbetec.android.framework.bav

abstract class AbstractBavItemVariant : TypedItem, ItemOps {

}
