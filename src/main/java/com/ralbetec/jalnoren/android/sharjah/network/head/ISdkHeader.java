/*
 * Declares the two SDK version strings that a request header provider must supply.
 */
package com.ralbetec.jalnoren.android.sharjah.network.head;

public interface ISdkHeader {

    String SdkVer();

    String SdkVerID();
}
