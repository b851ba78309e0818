package com.cyvenor.irouting.net;

/**
 * Stand-in for the HTTP-DNS routing library's network observer (the library's own copy is not in
 * the tree): told when the network changes so it can start its work again.
 */
public interface NetworkObserver {
    boolean init();
}
