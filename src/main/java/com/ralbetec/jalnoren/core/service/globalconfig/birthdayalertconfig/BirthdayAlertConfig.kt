package com.ralbetec.jalnoren.core.service.globalconfig.birthdayalertconfig

import com.ralbetec.android.mvp.BaseModel
import java.io.Serializable

/**
 * 生日特权弹层配置
 */
data class BirthdayAlertConfig(
    val picUrl: String,
    val audioUrl: String,
    val targetUrl: String
): BaseModel(), Serializable
