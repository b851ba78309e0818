/*
 * chain is package-private and is set by ProcessChain.addStep, so in a step never added to a
 * chain, proceed does nothing.
 */
package chain;

/**
 * One step of a ProcessChain; when done it calls proceed() to move the chain on (or leaves the chain waiting,
 * to be moved on later through ProcessChain.next()).
 */
public abstract class ProcessStep {

    ProcessChain chain;

    public abstract void run();

    protected void proceed() {
        if (chain != null) {
            chain.next();
        }
    }
}
