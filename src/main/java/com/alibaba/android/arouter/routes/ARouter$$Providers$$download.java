/*
 * Maps two interface names to the download providers: the DownloadService type to
 * DownloadServicePresenter, and the IDownloadVideoListener type to DownloadVideoServiceNative.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;

import java.util.Map;

public class ARouter$$Providers$$download implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Each entry repeats the path and group of the matching route in ARouter$$Group$$download, so
    // a lookup by type and one by path reach the same class.
    providers.put("com.ralbetec.jalnoren.android.download.DownloadService", RouteMeta.build(RouteType.PROVIDER, DownloadServicePresenter.class, "/download/impl", "download", null, -1, Integer.MIN_VALUE));
    providers.put("com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener", RouteMeta.build(RouteType.PROVIDER, DownloadVideoServiceNative.class, "/download/native", "download", null, -1, Integer.MIN_VALUE));
  }
}
