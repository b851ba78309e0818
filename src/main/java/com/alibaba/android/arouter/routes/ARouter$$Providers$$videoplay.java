/*
 * Maps two play-policy interface names, IPlayInterruptActionForTimer and
 * IVideoCacheHelperProvider, to the providers that implement them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.android.videoplay.policy.utils.PlayInterruptActionForTimerProvider;
import com.ralbetec.jalnoren.android.videoplay.policy.utils.VideoCacheProvider;

import java.util.Map;

public class ARouter$$Providers$$videoplay implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Though this class is filed under videoplay, both entries carry group policy and the paths
    // from ARouter$$Group$$policy, so a lookup by type or by path names the same class.
    providers.put("com.ralbetec.android.business1.playmodepolicy.interfaces.IPlayInterruptActionForTimer", RouteMeta.build(RouteType.PROVIDER, PlayInterruptActionForTimerProvider.class, "/policy/interruptplay/provider", "policy", null, -1, Integer.MIN_VALUE));
    providers.put("com.ralbetec.android.business1.playmodepolicy.interfaces.IVideoCacheHelperProvider", RouteMeta.build(RouteType.PROVIDER, VideoCacheProvider.class, "/policy/videocachehelper/provider", "policy", null, -1, Integer.MIN_VALUE));
  }
}
