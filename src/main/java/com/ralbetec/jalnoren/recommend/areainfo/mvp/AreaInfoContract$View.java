/*
 * View side of the area info screen: receives the items built for one page index, plus base view
 * states.
 */
package com.ralbetec.jalnoren.recommend.areainfo.mvp;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import java.util.List;

public interface AreaInfoContract$View extends IBaseView {

    void showData(List<DataBean<MainFieldDataBean>> datas, int pageIndex);

}
