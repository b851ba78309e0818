/*
 * Fills ARouter's route table for group "app" with one provider route, keyed by its path so that a
 * path lookup finds AudioServiceCommandProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.android.main.AudioServiceCommandProvider;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key must equal the path argument; put replaces any earlier entry under the same key.
    atlas.put("/app/provider/audioservicecommand", RouteMeta.build(RouteType.PROVIDER, AudioServiceCommandProvider.class, "/app/provider/audioservicecommand", "app", null, -1, Integer.MIN_VALUE));
  }
}
