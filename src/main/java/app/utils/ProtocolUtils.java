/*
 * Looks up one parameter in a protocol string parsed by TorleViaUtils and returns an empty string
 * when the protocol is empty, the parsed map is null or the key is missing.
 */
package app.utils;

import android.text.TextUtils;

import com.ralbetec.android.engine.utils.TorleViaUtils;

import java.util.Map;

public class ProtocolUtils {

    public static String getProtocolParam(String protocol, String param) {
        if (TextUtils.isEmpty(protocol)) {
            return "";
        }

        Map<String, String> protocolData = TorleViaUtils.parseProtocolInfo(protocol);
        if (protocolData != null && protocolData.containsKey(param)) {
            return protocolData.get(param);
        }

        return "";
    }

}
