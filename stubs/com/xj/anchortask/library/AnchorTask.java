// Stand-in for the AnchorTask library (com.xj.anchortask), which no registry serves: a named start-up task
// that an AnchorProject runs once all the tasks it was declared after have finished.
package com.xj.anchortask.library;

public abstract class AnchorTask implements Runnable {
    private final String name;

    public AnchorTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Tasks that return true are posted to the main thread; the others run on the project's pool. */
    public boolean isRunOnMainThread() {
        return false;
    }
}
