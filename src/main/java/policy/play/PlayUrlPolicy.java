/*
 * Static hook taking a url-control policy with rates, screen size, key and position; it returns a
 * null Observable for every input.
 */
package policy.play;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IUrlControl;

import io.reactivex.Observable;

public final class PlayUrlPolicy {
    public static Observable getPlayObservable(IUrlControl policy, int largeRate, int presentRate, int screenWidth, int screenHeight, String key, String evaluation, String level, int position) {
        return null;
    }

}
