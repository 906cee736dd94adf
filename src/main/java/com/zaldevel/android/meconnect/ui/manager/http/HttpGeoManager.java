/*
 * Lazily creates one shared Retrofit client whose Gson has DynamicJsonConverter registered for
 * GeoResultDao, so geo replies with differently shaped data parse into one type. The constructor
 * first stores the context it gets from Contextor, then builds the service; getService rebuilds it
 * only when the field is null.
 */
package com.zaldevel.android.meconnect.ui.manager.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaldevel.android.meconnect.ui.manager.Contextor;
import com.zaldevel.android.meconnect.ui.view.dao.GeoResultDao;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpGeoManager {

    private static HttpGeoManager instance;

    private HttpService service;
    private String baseUrl = "http://streamhub.example:8080/streammanager/service/";
    private Context mContext;

    public static HttpGeoManager getInstance() {
        if (instance == null) {
            instance = new HttpGeoManager();
        }

        return instance;
    }

    private HttpGeoManager() {
        mContext = Contextor.getInstance().getContext();
        this.init();
    }

    private void init() {

        GsonBuilder gb = new GsonBuilder();
        // Only services from this manager get the custom parsing; HttpGameManager's Retrofit uses
        // a plain Gson for every type.
        gb.registerTypeAdapter(GeoResultDao.class, new DynamicJsonConverter());
        Gson gson = gb.create();

        // The customised Gson must be passed to the factory; create() with no argument would build
        // its own Gson without the adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service = retrofit.create(HttpService.class);
    }

    public HttpService getService() {
        if (service == null) {
            this.init();
        }
        return service;
    }
}
