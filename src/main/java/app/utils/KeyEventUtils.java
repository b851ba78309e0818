/*
 * Consumes D-pad presses in the directions the caller chooses and gives feedback instead of
 * letting focus move: up and down bounce the view, left and right shake it. bindKeyListener
 * installs this check as a view's key listener, and other handlers can call handleDirectionKey
 * directly.
 */
package app.utils;

import android.view.KeyEvent;
import android.view.View;

import app.pagelayout.ViewAnimations;
import click.ClickGuard;

public class KeyEventUtils {

    /**
     * Only ACTION_DOWN of a grabbed direction returns true; the matching ACTION_UP, other keys and
     * directions that are not grabbed return false and go on to normal handling.
     */
    public static boolean handleDirectionKey(KeyEvent event,
                                             View view,
                                             boolean grabUp,
                                             boolean grabDown,
                                             boolean grabRight,
                                             boolean grabLeft) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN
                && grabUp) {
            // The animation is throttled by ClickGuard, but the key is consumed either way, so
            // rapid presses still cannot move focus.
            if (!ClickGuard.isFastClick()) {
                ViewAnimations.bounceView(view);
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN
                && grabDown) {
            if (!ClickGuard.isFastClick()) {
                ViewAnimations.bounceView(view);
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && grabRight) {
            if (!ClickGuard.isFastClick()) {
                ViewAnimations.shakeView(view);
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && grabLeft) {
            if (!ClickGuard.isFastClick()) {
                ViewAnimations.shakeView(view);
            }
            return true;
        }

        return false;
    }

    /**
     * Parameters run up, down, left, right, while handleDirectionKey takes right before left; the
     * call below matches them by name. A null view gets no listener.
     */
    public static void bindKeyListener(final View view,
                                       boolean grabUp,
                                       boolean grabDown,
                                       boolean grabLeft,
                                       boolean grabRight) {
        if (view == null) {
            return;
        }

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Passes the captured view rather than v; both are the same object because the
                // listener is set on view.
                return KeyEventUtils.handleDirectionKey(
                        event,
                        view,
                        grabUp,
                        grabDown,
                        grabRight,
                        grabLeft);
            }

        });
    }

}
