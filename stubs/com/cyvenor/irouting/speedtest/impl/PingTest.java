package com.cyvenor.irouting.speedtest.impl;

import com.cyvenor.irouting.speedtest.BaseSpeedTest;

import java.net.InetAddress;

/**
 * Stand-in for the HTTP-DNS routing library's ping test (not in the tree): the time for the
 * address to answer a reachability probe.
 */
public class PingTest extends BaseSpeedTest {
    @Override
    public int speedTest(String ip, String domain) {
        long start = System.currentTimeMillis();
        try {
            if (InetAddress.getByName(ip).isReachable(TIME_OUT)) {
                return (int) (System.currentTimeMillis() - start);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
