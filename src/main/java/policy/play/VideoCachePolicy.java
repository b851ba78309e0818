/*
 * Static lookup that returns a new empty list on each call, whatever the provider and index.
 */
package policy.play;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IVideoCacheHelperProvider;

import java.util.ArrayList;
import java.util.List;

public final class VideoCachePolicy {

    public static List getCacheList(IVideoCacheHelperProvider provider, int index, String isEnumEnd) {
        return new ArrayList<>();
    }
}
