/*
 * Indexes ParentCheckDialogServiceImpl by a fully qualified interface name, so a lookup by service
 * type finds the same route as path "/base/provider/parentdialog" in group "base".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.base.service.ParentCheckDialogServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$base implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Another provider put under this interface key would replace this entry.
    providers.put("com.ralbetec.jalnoren.core.service.parentchek.interfaces.ParentCheckDialogProvider", RouteMeta.build(RouteType.PROVIDER, ParentCheckDialogServiceImpl.class, "/base/provider/parentdialog", "base", null, -1, Integer.MIN_VALUE));
  }
}
