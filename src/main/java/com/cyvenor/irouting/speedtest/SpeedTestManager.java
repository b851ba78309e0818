/*
 * Runs each registered connection test against one IP and hands the successful measurements to
 * HttpdnsManager. Tests run in registration order, socket test then ping test, and each is
 * repeated sSpeedTestPluginNum times. Every non-negative result becomes an IpData tagged httpdns
 * and is pushed in a batch per test. All results, failures included, are appended to m_speedResult
 * as text.
 */
package com.cyvenor.irouting.speedtest;

import android.util.Log;

import com.cyvenor.irouting.HttpdnsManager;
import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.speedtest.impl.PingTest;
import com.cyvenor.irouting.speedtest.impl.Socket80Test;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;

public class SpeedTestManager {
    private static SpeedTestManager m_instance = null;
    public String m_speedResult;
    private ArrayList<BaseSpeedTest> m_speedTests = new ArrayList<BaseSpeedTest>();

    public static synchronized SpeedTestManager getInstance() {
        if (m_instance == null) {
            m_instance = new SpeedTestManager();
        }
        return m_instance;
    }

    public SpeedTestManager() {
        m_speedTests.add(new Socket80Test());
        m_speedTests.add(new PingTest());
    }

    public int speedTest(String ip, String domain) {
        // Operator and network type are read once, so every record from this call carries the same
        // values.
        String sp = NetworkManager.getInstance().SP_TYPE_STR;
        String netType = NetworkManager.getInstance().NETWORK_TYPE_STR;

        for (BaseSpeedTest test : m_speedTests) {
            Log.v(Const.SPEED_TAG, "测速模块" + test.getClass().getSimpleName() +"启动,\n"+
                    "优先级是："+test.getPriority() + "\n该模块是否开启：" + test.isActivate());
            if (test.isActivate()) {
                ArrayList<IpData> ipData = new ArrayList<IpData>();
                for(int i=0; i< Const.sSpeedTestPluginNum; i++) {
                    int r = test.speedTest(ip, domain);

                    Log.v(Const.SPEED_TAG, "测速模块" + test.getClass().getSimpleName() +"结束,\n"+"测速的结果是（RTT）：" + r);

                    // -1 marks a failed measurement, and 0 and up are kept. The delay goes into
                    // m_conn_rtt for both tests, while m_rtt is set to "0", so SpeedTestPlugin
                    // leaves these records' grades unchanged.
                    if (r > -1) {
                        IpData data = new IpData(Const.HTTPDNS_TYPE_TAG);
                        data.m_rtt = "0";
                        data.m_conn_rtt = r;
                        data.m_ip = ip;
                        data.m_domain = domain;
                        data.m_sp = sp;
                        data.m_netType = netType;
                        //将结果存入ipData
                        ipData.add(data);

                        Log.v(Const.SPEED_TAG, "toJson : " + data.toJson());
                    }
                    m_speedResult = m_speedResult + "[" + test.getClass().getSimpleName() + "]ip:" + ip + ", rtt:" +
                            r + "ms\n";
                }
                // Each test pushes its own batch, so one call can push twice for the same domain;
                // a test with no successes pushes nothing.
                if (ipData.size() > 0) {
                    HttpdnsManager.getInstance().pushIpData(domain, ipData);
                }

            }
        }

        Log.v(Const.TAG, "m_speedResult : " + m_speedResult);
        // Every path returns -1; results reach callers only through pushIpData and m_speedResult.
        return -1;
    }

}
