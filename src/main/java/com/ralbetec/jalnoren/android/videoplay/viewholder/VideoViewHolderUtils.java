/*
 * A final class with no members, so it offers nothing to call or extend.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

public final class VideoViewHolderUtils {

}
