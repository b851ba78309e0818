/*
 * Static price check that answers false for every policy, video height and price info passed in.
 */
package policy.play;

import com.ralbetec.android.business1.playmodepolicy.interfaces.PlayModePolicyInterface;
import com.ralbetec.android.engine.bean.PriceInfoBean;

public final class PricePolicy {
    public static boolean isPriceAllowed(PlayModePolicyInterface policy, double videoHeight, PriceInfoBean priceInfoBean) {
        return false;
    }
}
