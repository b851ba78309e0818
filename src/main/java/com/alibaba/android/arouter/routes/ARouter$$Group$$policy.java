/*
 * Registers the two policy providers, PlayInterruptActionForTimerProvider and VideoCacheProvider,
 * in group policy, which ARouter$$Root$$videoplay names alongside videoplay instead of having a
 * root of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.android.videoplay.policy.utils.PlayInterruptActionForTimerProvider;
import com.ralbetec.jalnoren.android.videoplay.policy.utils.VideoCacheProvider;

import java.util.Map;

public class ARouter$$Group$$policy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each path begins with the group name it is filed under.
    atlas.put("/policy/interruptplay/provider", RouteMeta.build(RouteType.PROVIDER, PlayInterruptActionForTimerProvider.class, "/policy/interruptplay/provider", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/videocachehelper/provider", RouteMeta.build(RouteType.PROVIDER, VideoCacheProvider.class, "/policy/videocachehelper/provider", "policy", null, -1, Integer.MIN_VALUE));
  }
}
