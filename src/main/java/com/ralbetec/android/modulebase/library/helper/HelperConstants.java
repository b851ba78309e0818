/*
 * Declares an empty final class that holds no constants yet and cannot be subclassed.
 */
package com.ralbetec.android.modulebase.library.helper;

public final  class HelperConstants {
}
