/*
 * Fills ARouter's route table for group "base" with one provider route, so that a path lookup
 * finds ParentCheckDialogServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.base.service.ParentCheckDialogServiceImpl;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // null, -1 and Integer.MIN_VALUE fill the parameter-type, priority and extra slots of
    // RouteMeta.build, the same values every route here uses.
    atlas.put("/base/provider/parentdialog", RouteMeta.build(RouteType.PROVIDER, ParentCheckDialogServiceImpl.class, "/base/provider/parentdialog", "base", null, -1, Integer.MIN_VALUE));
  }
}
