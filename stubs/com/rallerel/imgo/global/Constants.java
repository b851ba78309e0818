package com.rallerel.imgo.global;

/**
 * Stand-in for the player SDK base library's switches (not in the tree): whether the P2P (YF)
 * network is used; the P2P library is not available, so it is off.
 */
public class Constants {
    public static boolean YF_OPEN = false;
}
