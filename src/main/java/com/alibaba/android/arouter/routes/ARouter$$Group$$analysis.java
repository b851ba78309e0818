/*
 * Registers AnalysisServiceImpl as the provider at /analysis/submit in group analysis, and
 * ARouter$$Providers$$analysis points its service name at the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.android.analysis.AnalysisServiceImpl;

import java.util.Map;

public class ARouter$$Group$$analysis implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path's first segment matches the group name given in the same call.
    atlas.put("/analysis/submit", RouteMeta.build(RouteType.PROVIDER, AnalysisServiceImpl.class, "/analysis/submit", "analysis", null, -1, Integer.MIN_VALUE));
  }
}
