package com.cyvenor.irouting.okhttp;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP-DNS routing library's plain interceptor (not in the tree): resolves the
 * request's host through the system resolver, records the DNS time and the addresses in the
 * connection's statistics, and sends the request on unchanged.
 */
public class DefaultInterceptor implements Interceptor {
    protected final HttpDnsConnection.StatisticsData mStatistic;

    public DefaultInterceptor(HttpDnsConnection.StatisticsData statistic) {
        mStatistic = statistic;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        mStatistic.m_dnsStart = System.currentTimeMillis();
        String ips = resolve(request.url().host());
        mStatistic.m_dnsEnd = System.currentTimeMillis();
        if (ips != null) {
            mStatistic.m_ips = ips;
        }
        return chain.proceed(request);
    }

    /** The host's addresses joined by ';', or null when it does not resolve. */
    protected String resolve(String host) {
        try {
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
