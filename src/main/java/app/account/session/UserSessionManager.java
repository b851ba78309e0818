/*
 * Exposes one process-wide session object that forwards host, device-check and user queries to a
 * single UserSessionStore. The constructor runs loadUser, so the first getInstance call reads any
 * user saved under login_user_data into the store. setUser turns the user into JSON and saves it,
 * reloads the store from that cache, and then compares the old and new user to decide whether to
 * call the change listener. The host and debug setters return the manager so calls can be chained.
 */
package app.account.session;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.util.IpcHelper;
import com.ralbetec.android.util.GsonUtils;

import app.log2.PersistCache;
import listener.LoginListener;
import app.listener.ChangeListener;

public class UserSessionManager {

    private ChangeListener listener = null;
    private UserSessionStore store = new UserSessionStore();

    /**
     * Holder idiom: the JVM builds INSTANCE on first access to InstanceHolder, which is the first
     * getInstance call, under class-initialization locking.
     */
    private static class InstanceHolder {
        public static final UserSessionManager INSTANCE = new UserSessionManager();
    }

    private UserSessionManager() {
        loadUser();
    }

    public static UserSessionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isDeviceCheckEnabled() {
        return store != null ? store.isDeviceCheckEnabled() : false;
    }

    public long getDeviceCheckInterval() {
        // Falls back to 15000, the same default the store uses when nothing is cached under its
        // key.
        return store != null ? store.getDeviceCheckInterval() : 15000L;
    }

    public String getHost() {
        return store != null ? store.resolveBaseUrl() : null;
    }

    public LoginListener getDeviceInfo() {
        return store != null ? store.getDeviceInfo() : null;
    }

    public UserBean getUser() {
        return store != null ? store.getUser() : null;
    }

    public void loadUser() {
        if (store != null) {
            store.loadUser();
        }
    }

    public UserSessionManager setDebugMode(boolean debug) {
        if (store != null) {
            store.setDebugMode(debug);
        }
        return this;
    }

    public UserSessionManager setDebugHost(String host) {
        if (store != null) {
            store.setDebugHost(host);
        }
        return this;
    }

    public UserSessionManager setOrderHost(String host) {
        if (store != null) {
            store.setOrderHost(host);
        }
        return this;
    }

    public UserSessionManager setReleaseHost(String host) {
        if (store != null) {
            store.setReleaseHost(host);
        }
        return this;
    }

    public void setUser(UserBean user) {
        // Captured before the write, because loadUser below replaces the store's user with the new
        // one.
        UserBean oldUser = getUser();
        // A null user is saved as an empty string, which loadUser treats as logged out and turns
        // back into null.
        PersistCache.getDefault().putString("login_user_data",(user != null) ? GsonUtils.toJson(user) : "");
        loadUser();
        // Notify on login, logout or a change of the VIP fields
        if (oldUser != null && user != null) {
            // Only these four fields are compared, so a change in any other field of the user
            // fires no callback.
            boolean changed = (oldUser.getVipType() != user.getVipType()) || (oldUser.getVipExpiry() != user.getVipExpiry()) || (oldUser.getVipStartTime() != user.getVipStartTime()) || (oldUser.getVipEndTime() != user.getVipEndTime());
            if(changed && listener != null) {
                listener.onChanged();
            }
        } else {
            // When both old and new users are null, neither branch matches and no callback fires.
            if (oldUser == null && user != null) {
                if(listener != null) {
                    listener.onChanged();
                }
            } else if (oldUser != null && user == null) {
                if(listener != null) {
                    listener.onChanged();
                }
            }
        }
    }

    /**
     * Static and independent of the store: the string comes from IpcHelper, not from the user
     * cached here.
     */
    public static String getUserJsonForIpc() {
        return IpcHelper.getUserBeanToStringForIPC();
    }

}
