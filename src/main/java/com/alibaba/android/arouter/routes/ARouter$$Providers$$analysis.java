/*
 * Lets a lookup by the AnalysisService type name find AnalysisServiceImpl, and repeats the
 * /analysis/submit path and group from ARouter$$Group$$analysis, so a lookup by type and one by
 * path name the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.android.analysis.AnalysisServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$analysis implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ralbetec.jalnoren.android.analysis.AnalysisService", RouteMeta.build(RouteType.PROVIDER, AnalysisServiceImpl.class, "/analysis/submit", "analysis", null, -1, Integer.MIN_VALUE));
  }
}
