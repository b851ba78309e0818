/*
 * Lets the item player's owner learn whether playback started or failed.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.common.itemplay;

public interface PlayStateCallback {
    void onPlaySuccess();

    void onPlayError();
}
