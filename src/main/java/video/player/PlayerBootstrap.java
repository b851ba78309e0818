/*
 * Attaches player support to an Android Context, optionally with an event listener.
 */
package video.player;

import android.content.Context;

public interface PlayerBootstrap {

    void attach(Context context);

    void attachListener(Context context, PlayerEventListener listener);
}
