/*
 * Holds the session's current user and host settings, backing each value with a PersistCache key
 * so it outlives the object. The user field is refreshed only by loadUser, which parses the JSON
 * under login_user_data, while each host setter writes both its field and its cache key.
 * resolveBaseUrl picks the debug or release host, fills an empty field from the cache and appends
 * a trailing slash. The device-check flag and interval are read from the cache on each call rather
 * than kept.
 */
package app.account.session;

import android.text.TextUtils;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.ServiceModule;
import com.ralbetec.android.util.GsonUtils;

import app.log2.PersistCache;
import app.config3.ConfigDomainReleasable;
import listener.LoginListener;

public class UserSessionStore {

    private boolean debugMode;
    private boolean deviceCheckOnly;
    private String debugHost;
    private UserBean user;
    private LoginListener deviceInfo;
    private String orderHost;
    private String releaseHost;

    protected String resolveBaseUrl() {
        ServiceModule developerModule = ModuleManager.getModule("developer");
        // Counts as releasable only when the developer module exists, implements
        // ConfigDomainReleasable and its releaseConfigDomain returns true; a missing module leaves
        // debug mode in charge.
        boolean domainReleasable = developerModule != null && developerModule instanceof ConfigDomainReleasable
                ? ((ConfigDomainReleasable) developerModule).releaseConfigDomain() : false;
        // The debug host is used only when the developer module does not force the release domain
        if (debugMode && !domainReleasable) {
            // An empty field, including one emptied through setDebugHost, is refilled from the
            // cache, whose default applies when nothing was saved.
            if (TextUtils.isEmpty(debugHost)) {
                debugHost = PersistCache.getDefault().getString("spf_personal_debug_host", "http://udb.dev.example/");
            }
            // The slash is added to the field only, so a saved "host" is returned as "host/" while
            // the cache keeps the form it was given; paths can then be appended directly.
            if (!debugHost.endsWith("/")) {
                debugHost = debugHost + "/";
            }
            return debugHost;
        }
        if (TextUtils.isEmpty(releaseHost)) {
            releaseHost = PersistCache.getDefault().getString("spf_personal_release_host", "https://udb.example/");
        }
        if (!releaseHost.endsWith("/")) {
            releaseHost = releaseHost + "/";
        }
        return releaseHost;
    }

    public void loadUser() {
        String userString = PersistCache.getDefault().getString("login_user_data", "");
        if (!TextUtils.isEmpty(userString)) {
            // Any non-empty string goes to GsonUtils; what a malformed string yields depends on
            // that helper.
            user = GsonUtils.fromJson(userString, UserBean.class);
        } else {
            user = null;
        }
    }

    protected void setDebugHost(String host) {
        debugHost = host;
        PersistCache.getDefault().putString("spf_personal_debug_host", host);
    }

    protected void setOrderHost(String host) {
        orderHost = host;
        PersistCache.getDefault().putString("spf_order_release_host", host);
    }

    protected void setReleaseHost(String host) {
        releaseHost = host;
        PersistCache.getDefault().putString("spf_personal_release_host", host);
    }

    protected long getDeviceCheckInterval() {
        // Read fresh on each call, so a value written to this key elsewhere takes effect without
        // reloading.
        return PersistCache.getDefault().getLong("spf_personal_check_only_device_interval", 15000L);
    }

    protected LoginListener getDeviceInfo() {
        return deviceInfo;
    }

    protected boolean isDeviceCheckEnabled() {
        // The field is refreshed from the cache on each call and only holds the last value read.
        deviceCheckOnly = PersistCache.getDefault().getBoolean("spf_personal_check_only_device", false);
        return deviceCheckOnly;
    }

    public UserBean getUser() {
        return user;
    }

    protected void setDebugMode(boolean debug) {
        // Only changes which host resolveBaseUrl picks; nothing is persisted, so each new store
        // starts with debug mode off.
        debugMode = debug;
    }

}
