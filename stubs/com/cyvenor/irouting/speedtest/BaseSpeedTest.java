package com.cyvenor.irouting.speedtest;

/**
 * Stand-in for the HTTP-DNS routing library's speed-test base (not in the tree): a test measures
 * one address for a domain and returns the round trip in ms, or -1 when it fails.
 */
public abstract class BaseSpeedTest {
    public static final int TIME_OUT = 3000;

    public abstract int speedTest(String ip, String domain);

    public int getPriority() {
        return 0;
    }

    public boolean isActivate() {
        return true;
    }
}
