/*
 * Looks up the device's public IP address and a country code, caches the result, and delivers it
 * to any number of callers. getIp queues each callback in a shared listener list, and only the
 * first caller starts a lookup, on the UI thread. That lookup answers from the cache when both IP
 * and geo data are present. Otherwise it queries ipinfo.io, falls back to the Cloudflare trace
 * page on any failure, and stores a success in the cache before reporting. Network calls run on
 * the RxJava io scheduler and their callbacks come back on the Android main thread, where the
 * queued listeners are copied, cleared and notified.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class ClientIpInfo {

    private static final String TAG = "ClientIpInfo";
    private static final String CLOUDFLARE_NO_GEO_API = "https://cloudflare.com/cdn-cgi/trace";
    private static final String IPINFO_GEO_API = "https://ipinfo.io/";
    private static final String IPSB_GEO_API = "https://api.ip.sb/geoip";
    /**
     * Callbacks waiting for the lookup in flight; an empty list means no lookup is running. Every
     * access synchronizes on the list itself.
     */
    private final ArrayList<GetIpCallback> mExternalListeners = new ArrayList<>();
    private final GetIpService mJsonService = new Retrofit.Builder()
        .baseUrl(IPINFO_GEO_API).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(GetIpService.class);
    /**
     * The scalars converter hands back the raw response body as a String, which the Cloudflare
     * parser needs for its plain-text format.
     */
    private final GetIpService mStringService = new Retrofit.Builder()
        .baseUrl("https://cloudflare.com/")
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(GetIpService.class);
    /**
     * Null until the first successful lookup, then replaced by a new object on each success rather
     * than modified in place.
     */
    private Cache mCache;

    /**
     * Coordinates are boxed Floats so they can stay null when a service gives no location; the
     * Cloudflare fallback fills in only countryCode.
     */
    public static class IPGeo {

        public String countryCode;
        public Float latitude, longitude;
        public String timeZone;

    }

    /**
     * Each callback passed to getIp receives exactly one of these two calls per lookup.
     */
    public interface GetIpCallback {

        void onFail(String errMsg);

        void onResult(@NonNull String ip, @Nullable IPGeo geoInfo);
    }

    private static class Cache {

        private String mIp;
        private IPGeo mGeo;

    }

    /**
     * Holder idiom: the JVM creates the single instance lazily, on the first getInstance call,
     * under its class-initialization locking.
     */
    private static final class ClientIpInfoHolder {

        public static final ClientIpInfo mInstance = new ClientIpInfo();
    }

    public static ClientIpInfo getInstance() {
        return ClientIpInfoHolder.mInstance;
    }

    private interface GetIpService {

        /**
         * The fixed User-Agent header is sent only on the ipinfo.io request.
         */
        @GET
        @Headers("User-Agent: curl/8.4.0")
        Observable<Response<IpInfoResult>> ipInfoIo(@Url String url);

        @GET
        Observable<Response<String>> cloudflare(@Url String url);

        @GET
        Observable<Response<IpSbResult>> ipSb(@Url String url);
    }

    private ClientIpInfo() {

    }

    /**
     * loc arrives as one "latitude,longitude" string and is split when it is converted to IPGeo.
     */
    private static class IpInfoResult {

        @SerializedName("ip")
        public String ip;
        @SerializedName("city")
        public String city;
        @SerializedName("region")
        public String region;
        @SerializedName("country")
        public String country;
        @SerializedName("loc")
        public String loc;
        @SerializedName("timezone")
        public String timeZone;
    }

    /**
     * Coordinates arrive as strings and are parsed with Float.parseFloat during conversion.
     */
    private static class IpSbResult {

        @SerializedName("ip")
        public String ip;
        @SerializedName("city")
        public String city;
        @SerializedName("region")
        public String region;
        @SerializedName("country_code")
        public String country_code;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("timezone")
        public String timeZone;
    }

    private void getIpWithGeoToCache(@NonNull GetIpCallback callback) {
        // Retrieve IPInfo from Json API.
        getIpFromIpInfoIoNoCache(new GetIpCallback() {
            // Any ipinfo.io failure lands here, including a response that lacked an IP or a
            // country code, and triggers the Cloudflare fallback.
            @Override
            public void onFail(String errMsg) {
                // If unavailable, Retrieve IP and country from Cloudflare.
                getIpFromCloudflareNoCache(new GetIpCallback() {
                    @Override
                    public void onFail(String errMsg) {
                        // Only the Cloudflare error message reaches the caller; the ipinfo.io
                        // message is dropped.
                        callback.onFail(errMsg);
                    }

                    @Override
                    public void onResult(@NonNull String ip, @Nullable IPGeo geoInfo) {
                        // The geo here may be null when the trace had no loc line; it is cached
                        // anyway, but getIpMainThread treats a null geo as a cache miss.
                        cacheResultCallback(ip, geoInfo, callback);
                    }
                });
            }

            @Override
            public void onResult(@NonNull String ip, @Nullable IPGeo geoInfo) {
                // Checked despite @NonNull because a JSON body without an "ip" field yields null
                // here.
                if (ip == null || ip.isEmpty()) {
                    // Calling this anonymous callback's own onFail routes the request to the
                    // Cloudflare fallback rather than to the caller.
                    onFail("Unable to get ip");
                } else if (geoInfo == null || geoInfo.countryCode == null) {
                    onFail("Unable to get country code");
                } else {
                    cacheResultCallback(ip, geoInfo, callback);
                }
            }
        });
    }

    /**
     * Caches before reporting, so a getIpCached call made from inside the callback already sees
     * the new IP.
     */
    final void cacheResultCallback(@NonNull String ip, @Nullable IPGeo geoInfo, GetIpCallback callback) {
        mCache = new Cache();
        mCache.mIp = ip;
        mCache.mGeo = geoInfo;
        callback.onResult(ip, geoInfo);
    }

    private void getIpMainThread(@NonNull GetIpCallback callback) {
        // A hit needs both an IP and geo data. For example, if Cloudflare returned an IP with no
        // loc line, mGeo is null and every later lookup goes back to the network.
        if (mCache == null || mCache.mIp == null || mCache.mGeo == null) {
            getIpWithGeoToCache(callback);
        } else {
            callback.onResult(mCache.mIp, mCache.mGeo);
        }
    }

    public IPGeo getGeoCached() {
        // Returns null before any success, and also when the last success carried no geo data.
        return mCache != null ? mCache.mGeo : null;
    }

    /**
     * Coalesces concurrent requests. Only the caller that finds the list empty starts a lookup,
     * and later callers just wait for its result. The list is cleared before delivery, so the next
     * call, even one made from a callback, starts a fresh lookup.
     */
    public void getIp(@NonNull GetIpCallback callback) {
        boolean isNewTask;
        synchronized (mExternalListeners) {
            // Testing for empty and adding in one synchronized block ensures that only one of two
            // concurrent callers can see an empty list and start a lookup.
            isNewTask = mExternalListeners.isEmpty();
            mExternalListeners.add(callback);
        }
        if (!isNewTask) {
            // This callback will be served by the lookup that is already running.
            return;
        }

        // The cache check and the request start run on the UI thread, which is also where the
        // network callbacks are observed.
        ThreadHelper.postUiThread(() -> getIpMainThread(new GetIpCallback() {
            @Override
            public void onFail(String errMsg) {
                ArrayList<GetIpCallback> listeners;
                synchronized (mExternalListeners) {
                    // The snapshot lets listeners run outside the lock, so a listener can call
                    // getIp again without blocking on mExternalListeners.
                    listeners = new ArrayList<>(mExternalListeners);
                    mExternalListeners.clear();
                }
                for (GetIpCallback element : listeners) {
                    element.onFail(errMsg);
                }
            }

            @Override
            public void onResult(@NonNull String ip, @Nullable IPGeo geoInfo) {
                ArrayList<GetIpCallback> listeners;
                synchronized (mExternalListeners) {
                    listeners = new ArrayList<>(mExternalListeners);
                    mExternalListeners.clear();
                }
                for (GetIpCallback element : listeners) {
                    element.onResult(ip, geoInfo);
                }
                LogUtil.i(TAG, () -> "External IP: " + ip + (geoInfo == null ? "" : "\tCountry :" + geoInfo.countryCode));
            }
        }));
    }

    public String getIpCached() {
        return mCache != null ? mCache.mIp : null;
    }

    /**
     * Parses the trace page, which is plain text made of key=value lines. An IP is required and a
     * country code is optional.
     */
    final void getIpFromCloudflareNoCache(@NonNull GetIpCallback callback) {
        // The request runs on the io scheduler and the observer runs on the main thread, so
        // callbacks may touch UI state.
        mStringService.cloudflare(CLOUDFLARE_NO_GEO_API)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<String>>() {

                // Kept from onSubscribe so the subscription can be disposed on completion or
                // error.
                private Disposable mDisposable;

                private void disposeSelf() {
                    Disposable d = mDisposable;
                    if (d != null) {
                        d.dispose();
                        mDisposable = null;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    disposeSelf();
                    callback.onFail("Exception with: " + e.getMessage());
                }

                @Override
                public void onNext(Response<String> response) {
                    int code = response.code();
                    if (code == 200) {
                        String body = response.body();
                        if (body != null) {
                            String[] list = body.split("\n");
                            String ip = null, countryCode = null;
                            for (String element : list) {
                                // Lines without "=" are skipped by the length check. If a value
                                // itself contains "=", only the part before its first "=" is kept.
                                String[] kv = element.split("=");
                                if (kv.length > 1) {
                                    if ("ip".equals(kv[0])) {
                                        ip = kv[1];
                                    } else if ("loc".equals(kv[0])) { // Country Code
                                        countryCode = kv[1];
                                    }
                                }
                            }
                            // A trace without a loc line still succeeds, with a null IPGeo.
                            if (ip != null) {
                                IPGeo info = null;
                                if (countryCode != null) {
                                    info = new IPGeo();
                                    info.countryCode = countryCode;
                                }
                                callback.onResult(ip, info);
                                return;
                            }
                        }
                    }
                    // Reached on a non-200 status, a null body, or a body with no ip line.
                    callback.onFail("Return result is invalid");
                }

                @Override
                public void onComplete() {
                    // The response is a single item followed by completion, so the subscription is
                    // released here and not in onNext.
                    disposeSelf();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }
            });
    }

    /**
     * Converts the ipinfo.io JSON into IPGeo and passes the raw IP through, even when it is null,
     * so the caller must validate it.
     */
    private void getIpFromIpInfoIoNoCache(@NonNull GetIpCallback callback) {
        mJsonService.ipInfoIo(IPINFO_GEO_API)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<IpInfoResult>>() {

                private Disposable mDisposable;

                private void disposeSelf() {
                    Disposable d = mDisposable;
                    if (d != null) {
                        d.dispose();
                        mDisposable = null;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    disposeSelf();
                    callback.onFail("Exception with: " + e.getMessage());
                }

                @Override
                public void onNext(Response<IpInfoResult> response) {
                    int code = response.code();
                    if (code == 200) {
                        IpInfoResult info = response.body();
                        if (info != null) {
                            IPGeo geo = new IPGeo();
                            geo.countryCode = info.country;
                            if (info.loc != null) {
                                // Example: "37.39,-122.08" gives a latitude of 37.39 and a
                                // longitude of -122.08. A loc with no comma leaves both
                                // coordinates null.
                                String[] location = info.loc.split(",");
                                if (location.length > 1) {
                                    geo.latitude = Float.parseFloat(location[0]);
                                    geo.longitude = Float.parseFloat(location[1]);
                                }
                            }
                            geo.timeZone = info.timeZone;
                            callback.onResult(info.ip, geo);
                            return;
                        }
                        // A 200 response whose body converted to null.
                        callback.onFail("Return result is null");
                        return;
                    }
                    // Any status other than 200, including redirects and server errors.
                    callback.onFail("Return http code is " + code);
                }

                @Override
                public void onComplete() {
                    disposeSelf();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }
            });
    }

    /**
     * Uses the Gson-backed service with the ip.sb URL. Each coordinate is parsed independently, so
     * one can be set while the other stays null.
     */
    final void getIpFromIpSbNoCache(@NonNull GetIpCallback callback) {
        mJsonService.ipSb(IPSB_GEO_API).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<IpSbResult>>() {

                private Disposable mDisposable;

                private void disposeSelf() {
                    Disposable d = mDisposable;
                    if (d != null) {
                        d.dispose();
                        mDisposable = null;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    disposeSelf();
                    callback.onFail("Exception with: " + e.getMessage());
                }

                @Override
                public void onNext(Response<IpSbResult> response) {
                    int code = response.code();
                    if (code == 200) {
                        IpSbResult info = response.body();
                        if (info != null) {
                            IPGeo geo = new IPGeo();
                            geo.countryCode = info.country_code;
                            if (info.latitude != null) {
                                geo.latitude = Float.parseFloat(info.latitude);
                            }
                            if (info.longitude != null) {
                                geo.longitude = Float.parseFloat(info.longitude);
                            }
                            geo.timeZone = info.timeZone;
                            // As with ipinfo.io, the IP may be null here and is passed through
                            // unchecked.
                            callback.onResult(info.ip, geo);
                            return;
                        }
                        callback.onFail("Return result is null");
                        return;
                    }
                    callback.onFail("Return http code is " + code);
                }

                @Override
                public void onComplete() {
                    disposeSelf();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }
            });
    }

}
