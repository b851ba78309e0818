package com.cyvenor.irouting.speedtest.impl;

import com.cyvenor.irouting.speedtest.BaseSpeedTest;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the HTTP-DNS routing library's port-80 test (not in the tree): the time to open a
 * TCP connection to the address on port 80.
 */
public class Socket80Test extends BaseSpeedTest {
    @Override
    public int speedTest(String ip, String domain) {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, 80), TIME_OUT);
            return (int) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
