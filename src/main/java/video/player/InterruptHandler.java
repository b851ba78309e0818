/*
 * A callback that a PlayTaskScheduler can be given to handle an interrupted PlayTask.
 */
package video.player;

public interface InterruptHandler {

    void interrupt(PlayTask task);
}
