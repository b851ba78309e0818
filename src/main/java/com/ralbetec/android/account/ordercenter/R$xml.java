/*
 * Holds the int resource ID for the network security configuration XML.
 */
package com.ralbetec.android.account.ordercenter;

public final class R$xml {
  public static final int network_security_config = 0x7f170003;

  private R$xml() {}
}
