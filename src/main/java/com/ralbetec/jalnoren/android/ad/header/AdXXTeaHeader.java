/*
 * Supplies the ad module's request header data: the product ID, secret key and XXTEA key all come
 * from AppConfigUtils. appendOrEditParam adds SDK version entries to the parameter map, then hands
 * the map to two further header injectors.
 */
package com.ralbetec.jalnoren.android.ad.header;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.sharjah.network.head.SharjahHeader;
import com.ralbetec.jalnoren.core.network.header.BaseHeader;
import com.ralbetec.jalnoren.core.network.header.XXTeaHeader;
import com.ralbetec.jalnoren.core.util.AppConfigUtils;

import java.util.Map;

@Keep
public class AdXXTeaHeader extends BaseHeader {
    @Override
    public String getProductID() {
        return String.valueOf(AppConfigUtils.getProductId());
    }

    @Override
    public String getSecretKey() {
        return AppConfigUtils.getSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return AppConfigUtils.getXXteaKey();
    }

    @Override
    public void appendOrEditParam(Map<String, String> param) {
        if (param != null) {
            String sdkVersion = "5.1.3";
            param.put("SdkVer", sdkVersion);
            param.put("SdkVerID", String.valueOf(513));
        }
        // Both injectors run after the version entries are put, on the same map, so they see those
        // entries; they also run when param is null.
        new SharjahHeader().headerInject(param);
        new XXTeaHeader().headerInject(param);
    }
}
