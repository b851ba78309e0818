/*
 * Router provider interface that declares no methods of its own.
 */
package com.ralbetec.jalnoren.core.service.util.babyinfo;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBabyInfoService extends IProvider {
}
