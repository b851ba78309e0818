/*
 * Reports a playback failure to analytics in three steps. submit first requests details about the
 * client's IP from a remote service. On that response it probes the media URL with a GET and
 * stores the HTTP status in the response data. It then builds a property map of media, device,
 * network and CDN details and sends it as one analytics event. A failed probe is swallowed, so the
 * event still goes out without a fresh status, while a failed IP request is only logged.
 */
package video.error;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.universalhelper.video.bean.IPDetailBean;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import app.identity.DeviceInfo;
import app.log2.Logger;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class VideoPlayErrorSubmitter {

    public interface IpDataApi {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<ApiResponse<IPDetailBean>> requestIpDetail(@Url String url);
    }

    /**
     * Each instance builds a new API implementation from the default client, and submit creates a
     * new instance for every report.
     */
    private static class IpApiClient {
        private IpDataApi api;

        public IpApiClient() {
            api = NetworkFactory.getDefaultClient().create(IpDataApi.class);
        }

        public Observable<ApiResponse<IPDetailBean>> fetchIpDetail() {
            return api.requestIpDetail("https://ipdata.example/IPClient/GetIP");
        }
    }

    /**
     * Resolves the media URL's host to an IP address string with a blocking DNS lookup. It returns
     * "" for an empty URL or an unknown host.
     */
    private String resolveHostIp(String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return "";
        }
        try {
            return InetAddress.getByName(Uri.parse(sourceUrl).getHost()).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 提交到数据分析
     */
    private void reportToAnalytics(IPDetailBean bean, int mediaID, String mediaName, boolean isVideo, String mediaFullUrl, String cloundID) {
        // No event is sent when the IP response carried no data.
        if (bean != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("mediaID", mediaID + "");
            properties.put("name", mediaName);
            properties.put("type", isVideo ? "video" : "audio");
            properties.put("url", mediaFullUrl);
            properties.put("ip", bean.getIp());
            properties.put("sourceip", resolveHostIp(mediaFullUrl));
            properties.put("manufacturer", DeviceInfo.getDeviceModel());
            properties.put("platform", "Android");
            properties.put("rom", Build.VERSION.SDK_INT + "");
            properties.put("isp", bean.getIspName());
            // This holds the status that the probe in submit set on the bean; if the probe failed,
            // it is whatever the bean held before.
            properties.put("httpcode", String.valueOf(bean.getHttpCode()));
            properties.put("network", NetworkUtils.isWifiConnected(ModuleManager.getAppContext()) ? "wifi" : "流量");
            properties.put("protocol", mediaFullUrl.startsWith("https") ? "https" : "http");
            properties.put("policy", getCdnName(cloundID));
            SharjahAssistHelper.eventPot("播放失败", properties);
        }
    }

    /**
     * Maps a CDN id string to a fixed display label, so "3" and "5" each give their own label. A
     * null or empty id, or any id not listed, gives the same unknown label as the default branch.
     */
    public static String getCdnName(String cdnId) {
        if (TextUtils.isEmpty(cdnId)) {
            return "未知";
        }
        switch (cdnId) {
            case "3":
                return "阿里云";
            case "5":
                return "百度云";
            case "6":
                return "华为云";
            case "10":
                return "京东云";
            case "11":
                return "UCloud";
            case "101":
                return "芒果TV(旧)";
            case "103":
                return "优酷";
            case "105":
                return "熊掌";
            case "106":
                return "趣头条";
            case "110":
                return "芒果视频";
            case "300":
                return "优酷抓取";
            case "301":
                return "爱奇艺抓取";
            default:
                return "未知";
        }
    }

    public void submit(int mediaID, String mediaName, boolean isVideo, String mediaFullUrl, String cloundID) {
        if (TextUtils.isEmpty(mediaFullUrl)) {
            return;
        }

        // subscribeOn and observeOn put the request and the observer on the IO scheduler, so the
        // DNS lookup in reportToAnalytics runs off the caller's thread.
        new IpApiClient().fetchIpDetail()
                .doOnNext(new Consumer<ApiResponse<IPDetailBean>>() {
                    @Override
                    public void accept(ApiResponse<IPDetailBean> response) throws Exception {
                        try {
                            // Opens a plain GET connection only to read the status code and write
                            // it into the response data before onNext runs. Any exception,
                            // including one from null data, is caught and dropped.
                            URL url = new URL(mediaFullUrl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                            //得到响应码
                            int httpCode = connection.getResponseCode();
                            response.data.setHttpCode(httpCode);
                        } catch (Exception e) {

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ApiResponse<IPDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<IPDetailBean> response) {
                        if (response == null) {
                            return;
                        }
                        IPDetailBean bean = response.getData();
                        reportToAnalytics(bean, mediaID, mediaName, isVideo, mediaFullUrl, cloundID);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed IP request ends here with a debug log and no event.
                        Logger.logDebug("VideoPlayErrorSubmitter", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
