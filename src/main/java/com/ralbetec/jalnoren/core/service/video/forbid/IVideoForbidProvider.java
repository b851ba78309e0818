/*
 * Marker for an ARouter provider service; it declares no methods of its own.
 */
package com.ralbetec.jalnoren.core.service.video.forbid;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVideoForbidProvider extends IProvider {
}
