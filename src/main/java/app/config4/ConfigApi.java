/*
 * Fetches configuration from a server through a Retrofit-style service built on a NetworkClient,
 * returning each reply as an RxJava Observable of an ApiResponse wrapping ServerData. Both
 * constructors register ConfigConverterFactory on the client before creating the service. Each
 * fetch method appends a fixed path to the caller's domain, so the domain must already end with
 * its separator. The two page calls send GET query parameters, while fetchConfig posts a JSON
 * body. Every request carries a dynamic-header annotation that names a header class.
 */
package app.config4;

import com.google.gson.JsonObject;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.network.convert.ConfigConverterFactory;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkClient;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ConfigApi {
    private ConfigService service;

    public ConfigApi() {
        // The converter factory is registered on the default client before create is called on the
        // next line.
        NetworkFactory.getDefaultClient().addConverterFactory(ConfigConverterFactory.create());
        service = NetworkFactory.getDefaultClient().create(ConfigService.class);
    }

    public Observable<ApiResponse<ServerData>> fetchConfigPage(String domain, String CategoryCode, String mClientContext) {
        String url = domain + "AppConfig/GetConfigPageData";
        // Retrofit leaves out null query values, so mapping null to "" keeps both parameters in
        // the query string; for example domain "d/" with null arguments requests
        // "d/AppConfig/GetConfigPageData" with ReadShareConfig and CategoryCode both empty.
        return service.getConfigPage(url, mClientContext == null ? "" : mClientContext, CategoryCode == null ? "" : CategoryCode);
    }

    public Observable<ApiResponse<ServerData>> fetchConfigPageWithEngine(String domain, String CategoryCode, String mClientContext, String enginePackageInfo) {
        String url = domain + "AppConfig/GetConfigPageData";
        // Context and category get the same null-to-empty mapping, but enginePackageInfo is passed
        // unchanged, so a null value drops the EnginePackageInfo parameter.
        return service.getConfigPageWithEngine(url, mClientContext == null ? "" : mClientContext, CategoryCode == null ? "" : CategoryCode, enginePackageInfo);
    }

    public Observable<ApiResponse<ServerData>> fetchConfig(String domain, String mClientContext) {
        String url = domain + "AppConfig/GetConfig";
        JsonObject json = new JsonObject();
        // Here mClientContext is not defaulted, and Gson's addProperty stores a null string as a
        // JSON null in the posted body.
        json.addProperty("ReadShareConfig", mClientContext);
        return service.postConfig(url, json);
    }

    /**
     * client为null时使用默认的NetworkClient
     *
     * @param client
     */
    public ConfigApi(NetworkClient client) {
        if (client == null) {
            client = NetworkFactory.getDefaultClient();
        }
        // The converter is added to whichever client ends up used, whether passed in or the
        // default.
        client.addConverterFactory(ConfigConverterFactory.create());
        service = client.create(ConfigService.class);
    }

    public interface ConfigService {
        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader")
        @POST
        Observable<ApiResponse<ServerData>> postConfig(@Url String url, @Body JsonObject json);

        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader")
        @GET
        Observable<ApiResponse<ServerData>> getConfigPage(@Url String url, @Query("ReadShareConfig") String mClientContext, @Query("CategoryCode") String CategoryCode);

        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader")
        @GET
        Observable<ApiResponse<ServerData>> getConfigPageWithEngine(@Url String url, @Query("ReadShareConfig") String mClientContext, @Query("CategoryCode") String CategoryCode, @Query("EnginePackageInfo") String enginePackageInfo);
    }

}
