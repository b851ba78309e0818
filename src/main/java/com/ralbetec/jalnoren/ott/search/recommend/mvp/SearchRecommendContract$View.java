package com.ralbetec.jalnoren.ott.search.recommend.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;

/**
 * View side of the search recommend contract; declares no methods of its own.
 */
public interface SearchRecommendContract$View extends IBaseView {
}
