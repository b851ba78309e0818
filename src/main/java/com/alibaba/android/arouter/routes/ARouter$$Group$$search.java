/*
 * Registers group "search" with one activity route, mapping "/search/main" to SearchActivity in
 * the map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.ott.search.SearchActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument are the same string, so lookups by path stay consistent.
    atlas.put("/search/main", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/search/main", "search", null, -1, Integer.MIN_VALUE));
  }
}
