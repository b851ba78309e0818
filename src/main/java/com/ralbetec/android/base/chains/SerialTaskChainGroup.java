/*
 * Process-wide singleton queue that runs task chains one after another. start and next pop the
 * head chain and call its next, and each TaskChain calls this group's next when it finishes, which
 * advances to the following chain. When the queue is empty, the completion listener fires once,
 * and release clears both the list and the listener. Later adds recreate the list through
 * ensureChains, so a new run needs its listener set again.
 */
package com.ralbetec.android.base.chains;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：串行运行 MultiTaskChain
 */
public class SerialTaskChainGroup implements IMultiTaskChain {
    private ITaskCompleteListener completeCallback;
    /**
     * Nulled by release and rebuilt lazily, which is why every add path calls ensureChains first.
     */
    private List<ITaskChain> chains;

    private void ensureChains() {
        if (chains == null) {
            chains = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Private so the holder below is the only way to get an instance.
     */
    private SerialTaskChainGroup() {
        ensureChains();
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final SerialTaskChainGroup INSTANCE = new SerialTaskChainGroup();
    }

    public static SerialTaskChainGroup getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public IMultiTaskChain addMultiTask(ITaskChain chain) {
        if (chain != null) {
            ensureChains();
            chains.add(chain);
        }

        return this;
    }

    @Override
    public IMultiTaskChain addMultiTaskToLocation(int location, ITaskChain chain) {
        if (chain != null) {
            ensureChains();
            // location must be within 0..size(), otherwise the list throws
            // IndexOutOfBoundsException.
            chains.add(location, chain);
        }

        return this;
    }

    @Override
    public IMultiTaskChain addTask(ITask task) {
        if (task != null) {
            ensureChains();

            // A single task is wrapped in its own TaskChain, so it runs as a one-task chain in
            // sequence with the others.
            ITaskChain single = new TaskChain();
            chains.add(single.addTask(task));
        }

        return this;
    }

    @Override
    public IMultiTaskChain addTaskToLocation(int location, ITask task) {
        if (task != null) {
            ensureChains();

            ITaskChain single = new TaskChain();
            chains.add(location, single.addTask(task));
        }

        return this;
    }

    public int size() {
        return chains == null ? 0 : chains.size();
    }

    @Override
    public IMultiTaskChain setTaskCompleteListener(ITaskCompleteListener listener) {
        this.completeCallback = listener;

        return this;
    }

    @Override
    public void start() {
        next();
    }

    @Override
    public void next() {
        // Reached after the last chain finishes too, since TaskChain calls back into next.
        if (chains == null || chains.isEmpty()) {
            if (completeCallback != null) {
                completeCallback.onCompleted();
            }

            release();
        } else {
            ITaskChain taskChain = nextChain();
            if (taskChain != null) {
                taskChain.next();
            } else {
                // Null entries are never added, so this retry ends in the empty branch above.
                next();
            }
        }
    }

    private ITaskChain nextChain() {
        if (chains == null || chains.isEmpty()) {
            return null;
        }

        // Removing the head means a finished chain is never run again.
        ITaskChain chain = chains.remove(0);
        if (chain == null) {
            return null;
        }

        return chain;
    }

    private void release() {
        if (chains != null) {
            chains.clear();
            chains = null;
        }

        completeCallback = null;
    }
}
