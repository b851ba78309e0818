/*
 * Presenter that the update screen creates. It holds a SoftUpdateModel and adds no behaviour to
 * BasePresenter.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.config.network.update.SoftUpdateModel;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;

/**
 * softUpdate Presenter
 */
public class SoftUpdatePresenter
        extends BasePresenter<SoftUpdateContract.UpdateView>
        implements SoftUpdateContract.Presenter {

    private SoftUpdateModel model = new SoftUpdateModel();
}
