/*
 * Wraps a nullable list of package-to-reference ID pairs; unlike the other configs here it has no
 * @Keep.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import com.ralbetec.android.mvp.BaseModel

import java.io.Serializable

data class RefH5ActualPayPackageIDConfig(val refList: List<RefH5ActualPayPackageIDItemConfig>?) : BaseModel(), Serializable
