/*
 * Eager singleton that forwards every state change to one PageStateProvider, created along with
 * it, and adapts the callers' arguments on the way.
 */
package pagestate;

import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.jalnoren.base.state.PageStateHandler;

import app.pagestate.PageStateProvider;

/**
 * Switches a page's state layer between loading, error and empty views through the app's page-state
 * provider (base.state.PageStateHandler): the error argument is an error code ("1000".."1004", or a
 * page's class name) that the provider turns into its text; the retry button hands the click to the
 * page's RetryCallback.
 */
public class ModeManager {

    private static final ModeManager INSTANCE = new ModeManager();

    /**
     * One provider for the whole app, so every page's state calls go through it.
     */
    private final PageStateProvider provider = new PageStateHandler();

    private ModeManager() {
    }

    public static ModeManager getInstance() {
        return INSTANCE;
    }

    public void showLoading(CommonState state) {
        provider.showLoading(state);
    }

    public void showError(CommonState state, final String msg, final RetryCallback retryCallback) {
        // A null callback passes null, so the error view gets no retry handler; otherwise the
        // method reference hands the click to onRetry.
        provider.showError(state, msg, retryCallback == null ? null : retryCallback::onRetry);
    }

    /**
     * The empty view with the given image (0 keeps the default one) and text.
     */
    public void showEmpty(CommonState state, final int resId, final String emptyText) {
        // Example: showEmpty(state, 0, text) becomes showEmptyMessage(state, text, false, 0),
        // while any other resId goes to showEmptyWithImage.
        if (resId == 0) {
            provider.showEmptyMessage(state, emptyText, false, 0);
        } else {
            provider.showEmptyWithImage(state, resId, emptyText);
        }
    }

    /**
     * The empty view with its default image; isTextVisible false clears the text line.
     */
    public void showEmptyDefault(CommonState state, String emptyText, boolean isTextVisible) {
        // An empty string, not null, stands for the hidden text.
        provider.showEmptyDefault(state, isTextVisible ? emptyText : "", false);
    }
}
