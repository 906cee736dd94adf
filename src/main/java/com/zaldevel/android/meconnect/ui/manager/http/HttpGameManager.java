/*
 * Lazily creates one shared Retrofit client for the game service, with the default Gson converter
 * and this base URL, and hands out its HttpService. The constructor builds the service at once;
 * getService rebuilds it only when the field is null.
 */
package com.zaldevel.android.meconnect.ui.manager.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpGameManager {

    private static HttpGameManager instance;

    private HttpService service;
    /**
     * Retrofit requires a base URL ending in a slash, so relative paths such as match.php are
     * appended after it.
     */
    private String baseUrl = "https://www2.tvstation.example/footballgame/appservice/";

    public static HttpGameManager getInstance() {
        if (instance == null) {
            instance = new HttpGameManager();
        }

        return instance;
    }

    private HttpGameManager() {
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
