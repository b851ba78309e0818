// Stand-in for the video vendor's VCOP SDK (com.iqiyi.sdk.android.vcop.api), which no registry serves: a plain
// stand-in for an outside video service. No vendor server can be reached here, so authorization is refused and
// no stream address is handed out; the plug-in then shows its error page.
package com.iqiyi.sdk.android.vcop.api;

import java.util.HashMap;
import java.util.Map;

public class VCOPClient {

    public VCOPClient(String appKey, String appSecret, String accessToken) {
    }

    public ReturnCode authorize() {
        return new ReturnCode(false);
    }

    /** "return_code" holds the result; "url" (format, then quality, to address) only on success. */
    public Map<String, Object> getVideoVirtualUrl(String videoId, DataRate rate) {
        Map<String, Object> result = new HashMap<>();
        result.put("return_code", new ReturnCode(false));
        return result;
    }

    /** Without the vendor's server a virtual address has no real one. */
    public String virtualUrlToRealUrl(String virtualUrl) {
        return null;
    }
}
