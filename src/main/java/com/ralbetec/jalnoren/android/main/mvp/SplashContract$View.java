package com.ralbetec.jalnoren.android.main.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;

/**
 * 闪屏页的 View 契约
 */
public interface SplashContract$View extends IBaseView {
}
