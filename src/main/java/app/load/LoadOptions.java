/*
 * Holds per-request loading options that are set through chainable setters returning this,
 * together with a listener that passes each ParentCheckListener event on to whatever callback is
 * set when the event arrives.
 */
package app.load;

import android.content.Context;

import app.parentcheck.ParentCheckListener;

public class LoadOptions {
    private Context context;
    private ParentCheckListener callbackProxy;
    private ParentCheckListener callback;
    private boolean enabled = true;
    private boolean showLoading;
    private boolean fromCache;
    private boolean useCache = true;
    private boolean forceRefresh = false;
    private boolean allowStale = false;
    private int maxAge = -1;
    private String subKey;
    private String cacheKey;
    private String tag;
    private String checkMode = "check_normal";

    /**
     * Defaults set here: loading is shown, both cache keys are empty strings rather than null, and
     * fromCache is true. tag stays null until setTag is called.
     */
    public LoadOptions(Context context) {
        this.context = context;
        this.showLoading = true;
        this.cacheKey = "";
        this.subKey = "";
        this.fromCache = true;

        // The proxy is created once and reads callback at call time. It can be handed out through
        // getCallbackProxy before setCallback runs and still reaches the latest callback. With no
        // callback set, each event is dropped.
        callbackProxy = new ParentCheckListener() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure() {
                if (callback != null) callback.onFailure();
            }

            @Override
            public void onShow() {
                if (callback != null) callback.onShow();
            }

            @Override
            public void cancel(boolean by) {
                if (callback != null) callback.cancel(by);
            }
        };
    }

    /**
     * Returns the same proxy instance on every call.
     */
    public ParentCheckListener getCallbackProxy() {
        return callbackProxy;
    }

    public Context getContext() {
        return context;
    }

    public String getSubKey() {
        return subKey;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public String getTag() {
        return tag;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAllowStale() {
        return allowStale;
    }

    public LoadOptions setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * A new callback takes effect for events that arrive through the existing proxy from then on,
     * and passing null silences the proxy.
     */
    public LoadOptions setCallback(ParentCheckListener callback) {
        this.callback = callback;
        return this;
    }

    public LoadOptions setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public LoadOptions setSubKey(String subKey) {
        this.subKey = subKey;
        return this;
    }

    public LoadOptions setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        return this;
    }

    public LoadOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LoadOptions setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }
}
