package com.ralbetec.jalnoren.android.main.mvp;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

/**
 * MVP contract pairing the splash view with its presenter.
 */
public class SplashContract {
    public interface SplashView extends IView {

    }
    public interface Presenter extends IPresenter<SplashView> {
        void start();

    }
}
