/*
 * Names the header class and builds the header string that selects the encrypting Gson converters,
 * since GsonConverterFactory matches on this class name.
 */
package com.ralbetec.jalnoren.android.ad.header;

public class HeaderConstant {
    public static final String XXTEA_HEAD_NAME = "com.ralbetec.jalnoren.android.ad.header.AdXXTeaHeader";
    public static final String XXTEA_HEAD_STR = "dynamic-header:" + XXTEA_HEAD_NAME;
}
