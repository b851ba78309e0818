/*
 * Tracks, per network, which app ids have been set up and which helper serves each ad param.
 * getBaseHelper is the path in: on a miss it sets up the param's app id if needed, asks the
 * subclass for a helper class, builds the helper by reflection and caches it. removeBaseHelper and
 * destroyAll take helpers out of the cache and destroy them. Helper lookups lock the helper map;
 * the set-up app ids have their own lock.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One ad network's entry point: it names the helper class for each ad param type, is set up once
 * with the SDK's config and once per app id of that network, and keeps one helper per param.
 */
public abstract class BaseAdProvider {

    /**
     * Reports the outcome of setting the network up for one app id.
     */
    public interface IInitCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * App ids already set up. A null app id is stored and looked up as "", so null and "" count as
     * the same id.
     */
    private final Set<String> mInitedAppIds = new HashSet<>();
    private volatile boolean mIniting;
    /**
     * Helpers by param; AdParam.Base equality (type, network, hybrid type, unit, placement, app id)
     * makes one helper per ad unit of a placement.
     */
    private final Map<AdParam.Base, BaseHelper> mHelperMap = new HashMap<>();

    /**
     * The helper class for the param's ad type, or null when the network has none for it.
     */
    public abstract Class getHelperClass(Context context, @NonNull AdParam.Base param);

    public abstract void init(@NonNull Context context, @NonNull AdConfig adConfig);

    /**
     * Sets the network up for one app id; getBaseHelper calls it with a null activity and a null
     * callback.
     */
    public abstract void init(@NonNull Context context, Activity activity, @NonNull String appId, String appKey, IInitCallback callback);

    public abstract void destroy(@NonNull Context context);

    public abstract String getVersion();

    public abstract void updatePersonalData(boolean personalAllowed);

    protected void setIniting() {
        mIniting = true;
    }

    protected void setInited(String appId) {
        synchronized (mInitedAppIds) {
            mInitedAppIds.add(appId == null ? "" : appId);
        }
        mIniting = false;
    }

    public boolean isInited(String appId) {
        synchronized (mInitedAppIds) {
            return mInitedAppIds.contains(appId == null ? "" : appId);
        }
    }

    /**
     * The helper for this param, made on first use (after the network is set up for the param's
     * app id). Null when the network has no helper for the param's type or it cannot be made.
     */
    public BaseHelper getBaseHelper(Context context, @NonNull AdParam.Base param) {
        // The lookup, the setup call and the helper creation all run under one lock, so two
        // threads asking for the same param get the same helper.
        synchronized (mHelperMap) {
            BaseHelper helper = mHelperMap.get(param);
            if (helper != null) {
                return helper;
            }
            if (!isInited(param.getAppId())) {
                // The helper is made right after this call returns, without waiting for the setup
                // to report success.
                init(context, null, param.getAppId() == null ? "" : param.getAppId(), param.getAppKey(), null);
            }
            Class helperClass = getHelperClass(context, param);
            if (helperClass == null) {
                return null;
            }
            try {
                // The helper class needs a public constructor taking a Context. Any failure,
                // including a class that is not a BaseHelper, is logged and gives null. Nothing is
                // cached then, so the next call tries again.
                helper = (BaseHelper) helperClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                LogUtil.e(() -> "getBaseHelper " + helperClass.getName(), e);
                return null;
            }
            // The helper learns its placement id before it is cached and returned.
            helper.setPlacementId(param.getPlacementId());
            mHelperMap.put(param, helper);
            return helper;
        }
    }

    /**
     * The helper already made for this param, without making one.
     */
    public BaseHelper findBaseHelper(AdParam.Base param) {
        synchronized (mHelperMap) {
            return mHelperMap.get(param);
        }
    }

    /**
     * Destroys and forgets the helper of this param.
     */
    public void removeBaseHelper(AdParam.Base param) {
        BaseHelper helper;
        synchronized (mHelperMap) {
            // The helper is removed under the lock but destroyed outside it, so its destroy does
            // not hold up other lookups.
            helper = mHelperMap.remove(param);
        }
        if (helper != null) {
            helper.destroy();
        }
    }

    /**
     * Destroys every helper, then the network itself.
     */
    public void destroyAll(Context context) {
        Map<AdParam.Base, BaseHelper> helpers;
        synchronized (mHelperMap) {
            // The helpers are copied and the map cleared under the lock. They are destroyed
            // outside it, and only then the network itself, so no helper outlives its network.
            helpers = new HashMap<>(mHelperMap);
            mHelperMap.clear();
        }
        for (BaseHelper helper : helpers.values()) {
            helper.destroy();
        }
        destroy(context);
    }
}
