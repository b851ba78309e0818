package com.ralbetec.jalnoren.network;

import java.util.concurrent.ConcurrentHashMap;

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


    private NetworkFactory() {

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
