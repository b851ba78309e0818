package com.ralbetec.jalnoren.network;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.R;

import java.util.concurrent.ConcurrentHashMap;

import app.log2.PersistCache;
import encrypt.EncryptType;
import okhttp3.OkHttpClient;

public class NetworkFactory {

    private static ConcurrentHashMap<String, NetworkClientImpl> clients = new ConcurrentHashMap<>();

    /**
     * Double-checked creation under the class lock gives one client per key. The first get needs
     * no lock because the map is concurrent.
     */
    private static NetworkClient getOrCreateClient(String key, String baseUrl) {
        NetworkClientImpl client = clients.get(key);
        if (client==null){
            synchronized (NetworkFactory.class){
                client = clients.get(key);
                if (client==null){
                    // The default key shares the singleton builders. Other keys get a cloned
                    // HttpClientBuilder, and a fresh Retrofit builder only when baseUrl is given.
                    if ("default_tag_none".equals(key)){
                        client = new NetworkClientImpl();
                    }else {
                        if (baseUrl==null){
                           client =  new NetworkClientImpl(key);
                        }else {
                            client =  new NetworkClientImpl(key,baseUrl);
                        }
                    }
                    clients.put(key,client);
                }
            }
        }
        return client;
    }


    private static final NetworkFactory instance = new NetworkFactory();

    /**
     * Disk cache size for the DEFAULT strategy; HttpClientBuilder uses at least 5 MiB.
     */
    private long cacheSize;

    private NetworkFactory() {

    }

    public static NetworkFactory getInstance() {
        return instance;
    }

    /**
     * The encrypt type of the default client, which the developer screen switches.
     */
    public EncryptType getEncryptType() {
        return getDefaultClient().getEncryptConfig();
    }

    public long getCacheSize() {
        return cacheSize;
    }

    /**
     * Base URL of the default Retrofit builder: the "network_base_url" entry of the default
     * PersistCache when set, else the string resource network_base_url.
     */
    static String getBaseUrl() {
        return PersistCache.getDefault().getString("network_base_url",
                ModuleManager.getAppContext().getString(R.string.network_base_url));
    }

    /**
     * 构建OkHttpClient
     */
    public static OkHttpClient getHttpClient() {
        // Built from the same HttpClientBuilder.getInstance() that the default client configures,
        // so its interceptors are included.
        return HttpClientBuilder.getInstance().build();
    }

    public static NetworkClient getDefaultClient() {
        return getOrCreateClient("default_tag_none",null);
    }

}
