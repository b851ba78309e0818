// Stand-in for the video vendor's VCOP SDK (com.iqiyi.sdk.android.vcop.api), which no registry serves: the
// stream qualities the OTT plug-in asks for.
package com.iqiyi.sdk.android.vcop.api;

public enum DataRate {
    MOBILE_MP4_SMOOTH
}
