/*
 * Rewrites the host of outgoing OkHttp requests. Config-endpoint and app-business URLs, as
 * classified by HostConfigUtil, first get an intercepted URL. Its host is recorded in
 * DeveloperHelper as the release domain unless it equals the debug domain. The request host is
 * then replaced by whichever domain DeveloperHelper reports. Other requests keep their URL, and
 * mBusinessHostUrl caches the business host across calls.
 */
package com.ralbetec.jalnoren.android.main.appconfig;

import android.net.Uri;

import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.util.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通过Interceptor进行全局配置
 */
public class HostConfigInterceptor implements Interceptor {
    //业务应用域名地址
    private String mBusinessHostUrl = "";
    //域名工具类
    private HostConfigUtil hostConfigUtil;

    public HostConfigInterceptor() {
        hostConfigUtil = new HostConfigUtil();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求request
        Request request = chain.request();
        Logger.logStart("HostConfigInterceptor","intercept start url = " + request.url() );
        //获取请求url地址
        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();
        //获取拦截后url地址
        String interceptorUrls = getInterceptUrl(url, request);
        Logger.logEnd("HostConfigInterceptor","intercept end url = " + interceptorUrls );
        // The host of the intercepted URL, not the original, is what gets recorded as the release
        // domain below.
        String host = Uri.parse(interceptorUrls).getHost();
        // Classification uses the original url, so this picks the same branch getInterceptUrl
        // took.
        if (hostConfigUtil.isConfigHostUrl(url)) {
            /**
             * 当前请求为合同获取,替换成当前使用合同地址
             * 如果不是调试域名,直接将域名存进工具
             */
            if (!host.equals(DeveloperHelper.DEBUG_CONFIG_DOMAIN)) {
                DeveloperHelper.getDefault().setReleaseConfigDomain(host);
                DeveloperHelper.getDefault().setConfigDomainUrl(true);
            }
            //将请求址换成当前域名
            httpUrl = request.url().newBuilder().host(DeveloperHelper.getDefault().getConfigDomainUrl()).build();
        } else if (hostConfigUtil.isAppHostUrl(url)) {
            //当前请求为App业务请求,替换成当前使用App域名地址
            if (!host.equals(DeveloperHelper.DEBUG_APP_DOMAIN)) {
                DeveloperHelper.getDefault().setReleaseAppDomain(host);
                DeveloperHelper.getDefault().setAppDomainUrl(true);
            }
            // Same pattern for app requests, with the host taken from getAppDomainUrl().
            httpUrl = request.url().newBuilder().host(DeveloperHelper.getDefault().getAppDomainUrl()).build();
        }
        //从request中获取builder
        Request.Builder newBuilder = request.newBuilder();

        //设置新的Url地址到builder中
        newBuilder.url(httpUrl);
        Logger.logEndSecond("HostConfigInterceptor","intercept end2 url = " + httpUrl.toString());
        //生成新的request
        Request build = newBuilder.build();

        //将新的request请求放回chain中
        Response proceed = chain.proceed(build);

        // Returns an unchanged rebuilt copy of the downstream response.
        return proceed.newBuilder().build();
    }

    /**
     * 获取拦截后的请求url
     */
    private String getInterceptUrl(String urls, Request request) {
        String clientHeaderUrl;
        if (hostConfigUtil.isConfigHostUrl(urls)) {
            // The config-URL check is tried first, so a URL matching both kinds is treated as a
            // config request.
            clientHeaderUrl = checkConfigHostUrl(urls);
        } else if (hostConfigUtil.isAppHostUrl(urls)) {
            clientHeaderUrl = checkBusinessHostUrl(request);
        }else{
            clientHeaderUrl = urls;
        }

        return clientHeaderUrl;
    }

    /**
     * 更新合同接口域名实现拦截
     */
    private String checkConfigHostUrl(String urls) {
        //更新合同接口域名
        String cacheUrl = hostConfigUtil.configHostUrl();
        // When isSameHost accepts the pair, the whole cached URL, not just its host, becomes the
        // result; otherwise the request URL is kept.
        if (hostConfigUtil.isSameHost(urls, cacheUrl)) {
            return cacheUrl;
        }
        return urls;
    }

    /**
     * 更新应用接口域名实现拦截
     */
    private String checkBusinessHostUrl(Request request) {
        // mBusinessHostUrl starts empty, and needsRefresh decides from its current value whether
        // to fetch it again.
        if (hostConfigUtil.needsRefresh(mBusinessHostUrl)) {
            mBusinessHostUrl = hostConfigUtil.businessHostUrl();
        }
        String hostName = Uri.parse(mBusinessHostUrl).getHost();
        // Only the host is swapped; the scheme, port, path and query of the original request are
        // kept.
        String url = request.url().newBuilder().host(hostName).build().toString();
        return url;
    }
}
