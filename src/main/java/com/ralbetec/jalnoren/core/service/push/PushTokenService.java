package com.ralbetec.jalnoren.core.service.push;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 推送令牌的服务
 */

public interface PushTokenService extends IProvider {

}
