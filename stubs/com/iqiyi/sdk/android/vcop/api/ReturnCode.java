// Stand-in for the video vendor's VCOP SDK (com.iqiyi.sdk.android.vcop.api), which no registry serves: the
// result of a call to the vendor's server.
package com.iqiyi.sdk.android.vcop.api;

public class ReturnCode {

    private final boolean success;

    public ReturnCode(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
