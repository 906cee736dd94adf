package com.zaldevel.android.meconnect.ui.manager.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HttpService of the app's own API (user, programme, news, sport, favourites).
 */
public class HttpManager {

    private static HttpManager instance;

    private HttpService service;
    // the checkout names no address for this API
    private String baseUrl = "https://api.tvstation.example/";

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }

    private HttpManager() {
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
