/*
 * Sealed root type for page states, kept by @Keep from removal or renaming during shrinking.
 */
package com.ralbetec.android.framework.bav

import androidx.annotation.Keep

@Keep
sealed class VhProxyPageState
