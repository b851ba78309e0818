/*
 * Builds and starts a navigation to an activity. getInstance hands out one shared router whose
 * state is cleared on each call after the first; withPath and withExtras fill it, and navigate
 * sends it. With a path, navigate builds a Postcard through RouterHelper; without one it starts
 * the stored intent from the held activity. Before either, the extras are measured, and a
 * SecurityException is thrown when they are too large.
 */
package app.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;

import app.log2.Logger;
import app.module.RouterHelper;

import java.lang.ref.WeakReference;
import java.util.Set;

public class StrictActivityRouter {
    private String targetPath;
    private Bundle extras;
    /**
     * -1 means no flags; navigate applies flags only when they are greater than -1.
     */
    private int flags = -1;
    private Intent intent;
    /**
     * Held weakly, so the activity can still be garbage collected while referenced here.
     */
    private WeakReference<FragmentActivity> activityRef;
    private static volatile StrictActivityRouter instance;
    private String fallbackTarget;

    private StrictActivityRouter() {

    }

    // Rejects extras whose parcelled size plus bitmap bytes exceeds 512 KB.
    private void checkBundleSize(Bundle bundle) {


        // Works on a copy so that bitmap entries can be removed before parcelling without changing
        // the caller's bundle; each bitmap counts by getByteCount instead.
        Bundle newBundle = new Bundle();
        newBundle.putAll(bundle);
        Set<String> keys = bundle.keySet();
        if (keys == null) {
            return;
        }
        int bitmapSize = 0;
        for (String key : keys) {

            Object object = newBundle.get(key);
            if (object instanceof Bitmap) {
                bitmapSize += ((Bitmap) newBundle.get(key)).getByteCount();
                newBundle.remove(key);
            }
        }
        // Parcels the remaining entries and takes the marshalled byte length as their size.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(newBundle);
        parcel.setDataPosition(0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        int totalSize = bitmapSize + bytes.length;
        Logger.logInfo("StrictActivityRouter", "bundle totalSize=" + totalSize);
        // Limit is 0.5 × 1024 × 1024 = 524288 bytes; e.g. a 400000-byte bitmap plus 130000
        // parcelled bytes gives 530000, which throws.
        if (totalSize > 0.5 * 1024 * 1024) {
            StringBuilder builder = new StringBuilder("Bundle携带参数过大，请使用静态变量、单例或文件进行存储");
            // The message names the sending activity and the destination when they are known.
            if (activityRef != null && activityRef.get() != null) {
                builder.append("\\n from: " + activityRef.get().getClass().getSimpleName());
            }
            if (!TextUtils.isEmpty(targetPath)) {
                builder.append("\\n to: " + targetPath);
            } else if (!TextUtils.isEmpty(fallbackTarget)) {
                builder.append("\\n to: " + fallbackTarget);
            }
            throw new SecurityException(builder.toString());

        }
    }


    private void reset() {
        activityRef = null;
        targetPath = null;
        intent = null;
        extras = null;
        flags = -1;
        fallbackTarget = null;
    }

    public static StrictActivityRouter getInstance() {
        if (instance == null) {
            // Double-checked creation locks on RouterHelper.class; the volatile field makes the
            // new instance visible to other threads.
            synchronized (RouterHelper.class) {
                if (instance == null) {
                    instance = new StrictActivityRouter();
                }
            }
        } else {
            // Every later call wipes the previous navigation's path, extras, flags, intent and
            // activity before the router is reused.
            instance.reset();
        }
        return instance;
    }


    private void ensureExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @SuppressLint("WrongConstant")
    public void navigate() {
        // Throws only when the path is empty and the activity or intent is missing; with a path
        // set, navigation proceeds even without an activity.
        if (activityRef == null || activityRef.get() == null || intent == null) {
            if (TextUtils.isEmpty(targetPath)) {
                throw new IllegalArgumentException("参数错误");
            }

        }

        if (extras != null) {
            checkBundleSize(extras);
        }
        // A non-empty path takes precedence over any stored intent.
        if (!TextUtils.isEmpty(targetPath)) {
            Postcard postcard = RouterHelper.getInstance().buildPostcard(targetPath);
            if (extras != null) {
                postcard.with(extras);
            }
            if (flags > -1) {
                postcard.withFlags(flags);
            }
            // Navigates from the activity while it is still reachable, otherwise calls
            // navigation() with no context.
            if (activityRef != null && activityRef.get() != null) {
                postcard.navigation((Context) activityRef.get());
            } else {
                postcard.navigation();
            }
        }else {
            // Reached only with an empty path, where the check above required a live activity and
            // an intent.
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (flags > -1) {
                intent.setFlags(flags);
            }
            activityRef.get().startActivity(intent);
        }

    }

    /**
     * Merges into existing extras: repeated calls add keys, and a repeated key takes the newer
     * value.
     */
    public StrictActivityRouter withExtras(Bundle bundle) {
        ensureExtras();
        extras.putAll(bundle);
        return this;
    }

    public StrictActivityRouter withPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

}
