/*
 * An empty ARouter IProvider subtype that adds no methods of its own.
 */
package com.ralbetec.jalnoren.base.mediapay.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPayVideoJumpPageConfigService extends IProvider {
}
