/*
 * Each method draws one state on the given CommonState. showError takes a RetryCallback for its
 * retry action, and getCallbackType names the flavour an implementation serves.
 */
package app.pagestate;

import com.ralbetec.android.mvp.pageload.state.CommonState;

/**
 * Shows a page's loading, error and empty states on its state layer, for one app flavour.
 */
public interface PageStateProvider {
    void showError(CommonState stateService, String errorCode, RetryCallback retryCallback);

    void showEmptyDefault(CommonState stateService, String tips, boolean animate);

    void showEmptyWithImage(CommonState stateService, int drawableRes, String tips);

    void showEmptyMessage(CommonState stateService, String tips, boolean showBtn, int pageTipType);

    void showLoading(CommonState stateService);

    AppMode getCallbackType();
}
