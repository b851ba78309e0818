package com.ralbetec.jalnoren.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 第三方分享之 Provider
 */
public interface ShareUiProvider extends IProvider {

}
