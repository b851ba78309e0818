/*
 * Builds full request URLs and issues HTTP calls for privacy and agreement documents. Version
 * checks return wrapped ApiResponse objects, while document downloads return the raw HTML body as
 * a String. The service is created once per instance from NetworkFactory's default client. Each
 * method returns an Observable without subscribing, leaving subscription to the presenter. Some
 * methods use the base URL captured at construction; others read it from BBPrivacy on each call.
 */
package com.ralbetec.android.privacy.library.mvp;

import com.google.gson.JsonObject;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.BatchVersionList;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyVersionBean;
import com.ralbetec.android.privacy.library.mode.ProtocolMapping;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class PrivacyModel {

    /**
     * 检查隐私政策版本
     */
    private static final String URL_PRIVACY_CHECK_VERSION = "OAuthApi/ProductPrivacyVer";

    // 隐私政策
    private static final String URL_PRIVACY_GET_HTML = "Account/ProductPrivacy";

    // 用户协议
    private static final String URL_PROTOCOL_GET_HTML = "Account/AgreementInfo";

    /**
     * Captured once in the constructor. batchCheckAgreementVersion and fetchAgreementHtmlBy use
     * this copy, so, unlike the methods that call getBaseUrl each time, they do not see a base URL
     * changed after construction.
     */
    private String baseUrl = null;

    private PrivacyService privacyService;

    /**
     * 构造方法
     */
    public PrivacyModel() {
        baseUrl = BBPrivacy.getDefault().getBaseUrl();
        privacyService = NetworkFactory.getDefaultClient().create(PrivacyService.class);
    }

    /**
     * Posts a JSON body with one property, ArticleTypes, holding the string exactly as given, for
     * example "1, 20".
     */
    public Observable<ApiResponse<BatchVersionList>> batchCheckAgreementVersion(String articleTypes) {
        String requestUrl =  baseUrl + "OAuthApi/BatchAgreementVer";
        JsonObject jsonObject =  new JsonObject();
        jsonObject.addProperty("ArticleTypes", articleTypes);
        return privacyService.batchCheckAgreementVersion(requestUrl,jsonObject);
    }

    public Observable<ApiResponse<PrivacyVersionBean>> checkPrivacyVersion() {
        // Reads the base URL at call time instead of using the cached field.
        String requestUrl = BBPrivacy.getDefault().getBaseUrl() + URL_PRIVACY_CHECK_VERSION;
        return privacyService.checkPrivacyVersion(requestUrl);
    }

    /**
     * 请求最新协议的Html
     */
    public Observable<String> fetchAgreementHtmlBy(int type) {
        // The relative path comes from ProtocolMapping.getApiUrlBy for this type.
        String requestUrl = baseUrl + ProtocolMapping.getApiUrlBy(type);
        Observable<String> request;
        final PrivacyConfig config = BBPrivacy.getDefault().getCurrentConfig();
        // With the config flag on, the overload that sends sortVer=1 as a query parameter is used;
        // a null config takes the plain request.
        if (config != null && config.isFetchAgreementWithSortVerParam()) {
            request = privacyService.fetchAgreementHtmlBy(requestUrl,1);
        } else {
            request = privacyService.fetchAgreementHtmlBy(requestUrl);
        }
        return request;
    }

    /**
     * 请求最新的隐私政策html
     */
    public Observable<String> getPrivacyHtmlToSave() {
        String requestUrl = BBPrivacy.getDefault().getBaseUrl() + URL_PRIVACY_GET_HTML;
        return privacyService.getPrivacyHtml(requestUrl);
    }

    /**
     * 请求最新用户协议的html
     */
    public Observable<String> getUserProtocolHtml() {
        String requestUrl = BBPrivacy.getDefault().getBaseUrl() + URL_PROTOCOL_GET_HTML;
        return privacyService.getProtocolHtml(requestUrl);
    }


    interface PrivacyService {
        /**
         * 请求协议HTML时的Header
         *     Content-Type:text/html
         *     Accept-Encoding:identity
         */
        String HEADER_CONTENT_TYPE = "Content-Type:text/html";
        /**
         * Under HTTP, identity asks the server for an uncompressed body, so the HTML arrives as
         * plain text.
         */
        String HEADER_ACCEPT_ENCODING = "Accept-Encoding:identity";

        /**
         * The dynamic-header value is a plain string naming a class. The compiler does not check
         * it, so renaming that class leaves this string stale.
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<ApiResponse<PrivacyVersionBean>> checkPrivacyVersion(@Url String url);


        @Headers({"dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader",
                HEADER_CONTENT_TYPE, HEADER_ACCEPT_ENCODING})
        @GET
        Observable<String> getPrivacyHtml(@Url String url);

        @Headers({"dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader",
                HEADER_CONTENT_TYPE, HEADER_ACCEPT_ENCODING})
        @GET
        Observable<String> getProtocolHtml(@Url String url);

        @Headers({"dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader",
                HEADER_CONTENT_TYPE, HEADER_ACCEPT_ENCODING})
        @GET
        Observable<String> fetchAgreementHtmlBy(@Url String url);

        /**
         * Retrofit appends sortVer as a query parameter to the given URL.
         */
        @Headers({"dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader",
                HEADER_CONTENT_TYPE, HEADER_ACCEPT_ENCODING})
        @GET
        Observable<String> fetchAgreementHtmlBy(@Url String url,@Query("sortVer") int sortVer);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<ApiResponse<BatchVersionList>> batchCheckAgreementVersion(@Url String url, @Body JsonObject body);
    }
}
