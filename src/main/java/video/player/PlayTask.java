/*
 * A unit of player work with a priority that can be run, interrupted and checked for completion.
 */
package video.player;

public interface PlayTask {

    void execute();

    void interrupt();

    boolean isFinished();

    void setPriority(int priority);

    int getPriority();
}
