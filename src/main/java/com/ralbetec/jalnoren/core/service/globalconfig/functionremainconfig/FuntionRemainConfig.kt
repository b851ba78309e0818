/*
 * Serializable model holding a remain count, picture, target link and a mutable config version id.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.functionremainconfig

import com.ralbetec.android.mvp.BaseModel
import java.io.Serializable

data class FuntionRemainConfig(
    val remain: Int,
    val picUrl: String,
    val targetUrl: String,
    var configVerId: Int
) : BaseModel(), Serializable
