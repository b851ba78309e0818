/*
 * index and stopped are the only run state, and start resets both, so one chain can be run again.
 * A step that calls proceed inside its own run moves the chain on within that same call, so steps
 * that finish at once all run on one call stack. A step that returns without proceeding leaves the
 * chain waiting until something calls next.
 */
package chain;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps run one after another, each moving the chain on when it is done; after the last one the finish action
 * runs. stop() ends the chain without it.
 */
public class ProcessChain {

    private final List<ProcessStep> steps = new ArrayList<>();
    private Runnable onFinish;
    private int index = -1;
    private boolean stopped;

    public ProcessChain addStep(ProcessStep step) {
        if (step != null) {
            // Links the step back to this chain so its proceed() reaches next() here.
            step.chain = this;
            steps.add(step);
        }
        return this;
    }

    public ProcessChain setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public ProcessChain start() {
        index = -1;
        stopped = false;
        next();
        return this;
    }

    /** Runs the next step, or the finish action after the last one. */
    public void next() {
        if (stopped) {
            return;
        }
        index++;
        if (index < steps.size()) {
            steps.get(index).run();
        } else {
            // Marked stopped before the finish action runs, so a later next(), even one made from
            // inside onFinish, does nothing and the finish action runs once per start.
            stopped = true;
            if (onFinish != null) {
                onFinish.run();
            }
        }
    }

    public void stop() {
        stopped = true;
    }
}
