package com.zaldevel.android.meconnect.ui.manager.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HttpService of the live stream service (onGetLive).
 */
public class HttpDcsManager {

    private static HttpDcsManager instance;

    private HttpService service;
    private String baseUrl = "http://livecdn.example/apilive/services/";

    public static HttpDcsManager getInstance() {
        if (instance == null) {
            instance = new HttpDcsManager();
        }

        return instance;
    }

    private HttpDcsManager() {
        this.initInstance();
    }

    private void initInstance() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(HttpService.class);
    }

    public HttpService getService() {
        if (service == null) {
            this.initInstance();
        }

        return service;
    }
}
