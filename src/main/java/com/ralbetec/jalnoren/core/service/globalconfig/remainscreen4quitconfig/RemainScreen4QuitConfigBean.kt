/*
 * A BaseModel data class carrying an action type and a collect ID.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.remainscreen4quitconfig

import com.ralbetec.android.mvp.BaseModel

data class RemainScreen4QuitConfigBean(
    val actionType: Int,
    val collectID: String,
) : BaseModel()
