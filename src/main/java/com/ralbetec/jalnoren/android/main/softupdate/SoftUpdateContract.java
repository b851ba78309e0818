/*
 * Groups the update screen's view and presenter interfaces. Neither adds anything to the base MVP
 * types.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

/**
 * softUpdate Contract
 */
public class SoftUpdateContract {
    public interface UpdateView extends IView {
    }

    public interface Presenter extends IPresenter<UpdateView> {
    }
}
