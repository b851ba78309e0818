/*
 * Empty final class with no members and no behavior.
 */
package com.ralbetec.android.analysis.sharjah.util;

public final class SharjahNoOpHelper {
}
