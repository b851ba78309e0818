package com.ralbetec.jalnoren.android.main.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;

/**
 * 闪屏页的 Presenter 契约
 */
public interface SplashContract$Presenter extends IPresenter<SplashContract$View> {
}
