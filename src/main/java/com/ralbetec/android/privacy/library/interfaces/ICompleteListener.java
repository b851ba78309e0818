/*
 * Single no-argument notification; it carries no outcome, so it cannot tell completion from
 * skipping.
 */
package com.ralbetec.android.privacy.library.interfaces;

/**
 * Called once the privacy dialog chain has finished, or was skipped.
 */
public interface ICompleteListener {
    void onCompleted();
}
