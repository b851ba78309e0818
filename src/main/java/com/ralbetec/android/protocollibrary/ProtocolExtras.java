/*
 * Empty type accepted as the extras argument of protocol parsing.
 */
package com.ralbetec.android.protocollibrary;

public class ProtocolExtras {}
