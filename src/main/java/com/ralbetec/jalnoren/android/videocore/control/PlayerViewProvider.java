/*
 * One method returning that view; the screen attaches it, not the player.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.view.View;

/**
 * A player that draws into a view of its own, which the screen adds to its layout.
 */
public interface PlayerViewProvider {
    View getView();
}
