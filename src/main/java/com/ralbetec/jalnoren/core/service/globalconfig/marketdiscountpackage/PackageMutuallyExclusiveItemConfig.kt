/*
 * Pairs a discount package ID with a package ID, both nullable, as one entry of
 * PackageMutuallyExclusiveConfig.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import androidx.annotation.Keep

import com.ralbetec.android.mvp.BaseModel

import java.io.Serializable

@Keep
data class PackageMutuallyExclusiveItemConfig(val discountPackageID: String?, val packageID: String?) : BaseModel(), Serializable
