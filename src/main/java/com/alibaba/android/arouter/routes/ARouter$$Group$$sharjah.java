/*
 * Registers UserBehaviorAnalyticsServiceImpl as the only provider of group sharjah, at
 * /sharjah/behavior; ARouter$$Providers$$sharjah points the behavior service name at the same
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.android.sharjah.UserBehaviorAnalyticsServiceImpl;

import java.util.Map;

public class ARouter$$Group$$sharjah implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sharjah/behavior", RouteMeta.build(RouteType.PROVIDER, UserBehaviorAnalyticsServiceImpl.class, "/sharjah/behavior", "sharjah", null, -1, Integer.MIN_VALUE));
  }
}
