/*
 * Mutable holder for a playback position; the setter returns this so calls can be chained.
 */
package app.playrecord;

public class PlayPosition {
    private int position;

    public int getPosition() {
        return position;
    }

    public PlayPosition setPosition(int position) {
        this.position = position;
        return this;
    }
}
