/*
 * Maps the UserBehaviorService type name to UserBehaviorAnalyticsServiceImpl, with the same
 * /sharjah/behavior path and group as ARouter$$Group$$sharjah, so a lookup by type or by path
 * names the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.android.sharjah.UserBehaviorAnalyticsServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$sharjah implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ralbetec.jalnoren.core.service.UserBehaviorService", RouteMeta.build(RouteType.PROVIDER, UserBehaviorAnalyticsServiceImpl.class, "/sharjah/behavior", "sharjah", null, -1, Integer.MIN_VALUE));
  }
}
