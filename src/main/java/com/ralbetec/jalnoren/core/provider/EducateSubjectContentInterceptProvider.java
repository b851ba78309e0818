/*
 * Marker service interface with no methods, extending ARouter's IProvider type.
 */
package com.ralbetec.jalnoren.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface EducateSubjectContentInterceptProvider extends IProvider {
}
