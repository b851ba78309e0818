/*
 * Presenter side of the area info screen: loads a whole page or one area by page index.
 */
package com.ralbetec.jalnoren.recommend.areainfo.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;

public interface AreaInfoContract$Presenter extends IPresenter<AreaInfoContract$View> {

    void loadPage(String pageId, int pageIndex);

    void loadArea(String pageId, String areaId, int pageIndex);

}
