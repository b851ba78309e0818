/*
 * Wraps a nullable list of discount-package and package ID pairs; @Keep stops the shrinker from
 * removing or renaming the class.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import androidx.annotation.Keep

import com.ralbetec.android.mvp.BaseModel

import java.io.Serializable

@Keep
data class PackageMutuallyExclusiveConfig(val mutuallyExclusiveList: List<PackageMutuallyExclusiveItemConfig>?) : BaseModel(), Serializable
