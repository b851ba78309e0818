/*
 * Loads data and sets the ProcessChain it reports to through setCallback.
 */
package engine.action;

import chain.ProcessChain;

public interface DataLoader {
    void load();

    void setCallback(ProcessChain processor);
}
