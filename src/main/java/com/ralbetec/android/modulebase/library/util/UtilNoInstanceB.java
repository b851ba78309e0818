/*
 * Declares an empty final class with no members.
 */
package com.ralbetec.android.modulebase.library.util;

public final class UtilNoInstanceB {
}
