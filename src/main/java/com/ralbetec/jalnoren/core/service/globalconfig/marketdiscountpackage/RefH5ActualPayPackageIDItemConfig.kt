/*
 * One entry linking a packageID to a refPackageID, both nullable strings.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import com.ralbetec.android.mvp.BaseModel

import java.io.Serializable

data class RefH5ActualPayPackageIDItemConfig(val packageID: String?, val refPackageID: String?)  : BaseModel(), Serializable
