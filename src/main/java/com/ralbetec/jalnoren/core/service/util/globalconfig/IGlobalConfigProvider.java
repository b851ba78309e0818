package com.ralbetec.jalnoren.core.service.util.globalconfig;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * description ：全局配制信息需要提供的接口
 * <br>
 */
public interface IGlobalConfigProvider extends IProvider {

}
