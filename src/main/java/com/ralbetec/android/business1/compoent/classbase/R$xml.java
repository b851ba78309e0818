/*
 * Holds the sole int resource ID, for network_security_config, as a constant.
 */
package com.ralbetec.android.business1.compoent.classbase;

/** @noinspection all*/
public final class R$xml {
  private R$xml() {
  }

  public static final int network_security_config = 2132213763;
}
