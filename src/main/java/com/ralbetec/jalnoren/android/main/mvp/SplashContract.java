/*
 * Groups the splash screen's view and presenter contracts; the view adds nothing to IBaseView, and
 * the presenter adds only startSplash.
 */
package com.ralbetec.jalnoren.android.main.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;

public class SplashContract {
    public interface SplashView extends IBaseView {

    }
    public interface Presenter extends IPresenter<SplashView> {
        void startSplash();

    }
}
