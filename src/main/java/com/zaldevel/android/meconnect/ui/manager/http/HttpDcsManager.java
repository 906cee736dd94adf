/*
 * Builds one HttpService on the live stream base URL through HttpManager.create and hands that
 * same service out through a singleton made on first use.
 */
package com.zaldevel.android.meconnect.ui.manager.http;

/**
 * The HttpService of the live stream service (onGetLive).
 */
public class HttpDcsManager {

    private static HttpDcsManager instance;

    private final HttpService service = HttpManager.create("https://livecdn.example/apilive/services/");

    public static HttpDcsManager getInstance() {
        if (instance == null) {
            instance = new HttpDcsManager();
        }

        return instance;
    }

    public HttpService getService() {
        return service;
    }
}
