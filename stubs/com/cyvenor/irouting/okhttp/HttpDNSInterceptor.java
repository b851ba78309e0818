package com.cyvenor.irouting.okhttp;

import com.cyvenor.irouting.HttpdnsManager;
import com.cyvenor.irouting.utils.IpData;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP-DNS routing library's HTTP-DNS interceptor (not in the tree): for a plain
 * HTTP request whose host has speed-tested addresses in HttpdnsManager, it sends the request to the
 * fastest of them (lowest connect time) with the original Host header; otherwise it resolves as
 * DefaultInterceptor does.
 */
public class HttpDNSInterceptor extends DefaultInterceptor {

    public HttpDNSInterceptor(HttpDnsConnection.StatisticsData statistic) {
        super(statistic);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        mStatistic.m_dnsStart = System.currentTimeMillis();
        String best = request.isHttps() ? null : bestIp(HttpdnsManager.getInstance().getIpData(host));
        mStatistic.m_dnsEnd = System.currentTimeMillis();
        if (best == null) {
            return super.intercept(chain);
        }
        mStatistic.m_ips = best;
        Request direct = request.newBuilder()
                .url(request.url().newBuilder().host(best).build())
                .header("Host", host)
                .build();
        return chain.proceed(direct);
    }

    private static String bestIp(ArrayList<IpData> ipData) {
        if (ipData == null) {
            return null;
        }
        IpData best = null;
        for (IpData data : ipData) {
            if (data != null && data.m_ip != null && (best == null || data.m_conn_rtt < best.m_conn_rtt)) {
                best = data;
            }
        }
        return best == null ? null : best.m_ip;
    }
}
