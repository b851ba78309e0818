package com.ralbetec.jalnoren.core.network.header;

/**
 * The app's business XXTEA header under its SDK name: injecting it adds the business identity
 * fields (screen, device type, account and VIP slots) to a header map.
 */
public class XXTeaHeader extends com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader {
}
