/*
 * Returns the rounded-corner size, stored as an integer resource and read through the application
 * context.
 */
package app.utils;

import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.BaseApplication;

public class ResourceUtils {

    public static int getRoundCornerSize() {
        return BaseApplication
                .getContext()
                .getResources()
                .getInteger(R.integer.replaceable_dimen_round_corner_size);
    }

}
