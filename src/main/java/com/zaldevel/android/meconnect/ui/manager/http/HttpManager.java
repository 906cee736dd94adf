package com.zaldevel.android.meconnect.ui.manager.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HttpService of the app's own API (user, programme, news, sport, favourites).
 */
public class HttpManager {

    private static HttpManager instance;

    // the checkout names no address for this API
    private final HttpService service = create("https://api.tvstation.example/");

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }

    /** An HttpService on baseUrl, built as HttpGameManager builds its own. */
    static HttpService create(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(HttpService.class);
    }

    public HttpService getService() {
        return service;
    }
}
