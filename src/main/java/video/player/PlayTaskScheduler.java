/*
 * A queue of PlayTasks that can be started, stopped and cleared; start returns a PlayTask.
 */
package video.player;

public interface PlayTaskScheduler {

    boolean isRunning();

    void addTasks(PlayTask... tasks);

    void clear();

    void addTask(PlayTask task);

    void setInterruptHandler(InterruptHandler handler);

    void stop();

    PlayTask start();
}
