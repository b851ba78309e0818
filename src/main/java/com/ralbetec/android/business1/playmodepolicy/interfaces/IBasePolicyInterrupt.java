/*
 * One void callback taking an int code; the receiver reports nothing back.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

/**
 * Something playing that a policy (watch limit, timed stop) can interrupt; type says which policy and why.
 */
public interface IBasePolicyInterrupt {
    void policyInterrupt(int type);
}
