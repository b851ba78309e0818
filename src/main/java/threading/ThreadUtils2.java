/*
 * Reports whether the caller runs on the Android main thread by comparing its Looper with the main
 * Looper.
 */
package threading;

import android.os.Looper;

public final class ThreadUtils2 {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
