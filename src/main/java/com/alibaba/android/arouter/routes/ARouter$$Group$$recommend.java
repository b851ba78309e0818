/*
 * Registers four activity routes in group "recommend": loadInto puts each destination class into
 * the caller's map under its own path, and every entry shares the same group, parameter-type,
 * priority and extra arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.areainfo.AreaInfoActivity;
import com.ralbetec.jalnoren.recommend.column.activity.VideoColumnActivity;
import com.ralbetec.jalnoren.recommend.record.VideoRecordActivity;
import com.ralbetec.jalnoren.recommend.subject.SubjectDetailActivity;

import java.util.Map;

public class ARouter$$Group$$recommend implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The four keys are distinct, so no put overwrites another; a repeated path would keep only
    // the class added later.
    atlas.put("/recommend/areainfo", RouteMeta.build(RouteType.ACTIVITY, AreaInfoActivity.class, "/recommend/areainfo", "recommend", null, -1, Integer.MIN_VALUE));
    // The path segment "columnpage" differs from the class name VideoColumnActivity, so callers
    // must use the path, not the class name.
    atlas.put("/recommend/columnpage", RouteMeta.build(RouteType.ACTIVITY, VideoColumnActivity.class, "/recommend/columnpage", "recommend", null, -1, Integer.MIN_VALUE));
    atlas.put("/recommend/subjectdetail", RouteMeta.build(RouteType.ACTIVITY, SubjectDetailActivity.class, "/recommend/subjectdetail", "recommend", null, -1, Integer.MIN_VALUE));
    atlas.put("/recommend/videorecord", RouteMeta.build(RouteType.ACTIVITY, VideoRecordActivity.class, "/recommend/videorecord", "recommend", null, -1, Integer.MIN_VALUE));
  }
}
