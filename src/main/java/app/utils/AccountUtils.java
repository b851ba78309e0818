/*
 * Reads the signed-in user from the shared account centre and exposes that user's account ID, with
 * 0 when no user is signed in.
 */
package app.utils;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.jalnoren.account.AccountCentre;

public class AccountUtils {

    public static UserBean getCurrentUser() {
        return AccountCentre.getInstance().getUserInfo();
    }

    public static long getAccountId() {
        if (getCurrentUser() == null) {
            return 0;
        }
        return getCurrentUser().getAccountID();
    }

}
