/*
 * Indexes a provider by service type rather than by path: loadInto maps a fully qualified
 * interface name to the same route data that group "app" registers under
 * "/app/provider/audioservicecommand".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.android.main.AudioServiceCommandProvider;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Lookup by this key works only when the string matches the interface name exactly.
    providers.put("com.ralbetec.jalnoren.core.provider.IAudioServiceCommandProvider", RouteMeta.build(RouteType.PROVIDER, AudioServiceCommandProvider.class, "/app/provider/audioservicecommand", "app", null, -1, Integer.MIN_VALUE));
  }
}
