/*
 * Fetches the home schedule over HTTP through the shared HttpManager service and keeps the last
 * successful response body, which callers read with getResultDao once their listener's onSuccess
 * fires. The request is asynchronous and the listener may be null. A non-successful HTTP status
 * and a transport error both reach onFailure, but only the transport error is logged.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import android.content.Context;
import android.util.Log;

import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeManager {

    Context context;
    ScheduleResultDao resultDao;

    public HomeManager(Context context) {
        this.context = context;
        init();
    }

    public ScheduleResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ScheduleResultDao resultDao) {
        this.resultDao = resultDao;
    }

    private void init() {

    }

    /**
     * A non-successful status leaves the previously stored result untouched, so getResultDao may
     * still return data from an earlier call after onFailure.
     */
    public void onGetHome(final OnLoadListener onLoadListener) {
        HttpManager.getInstance().getService().onGetHome().enqueue(new Callback<ScheduleResultDao>() {
            @Override
            public void onResponse(Call<ScheduleResultDao> call, Response<ScheduleResultDao> response) {
                if (response.isSuccessful()) {
                    // The body is stored before the listener is told, so onSuccess can read
                    // getResultDao straight away.
                    setResultDao(response.body());
                    if (onLoadListener != null) onLoadListener.onSuccess();
                } else {
                    if (onLoadListener != null) onLoadListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ScheduleResultDao> call, Throwable t) {
                if (onLoadListener != null) onLoadListener.onFailure();
                logError(t.toString());
            }
        });
    }

    /**
     * The tag is the simple name of the instance's runtime class.
     */
    private void logError(String msg){
        Log.e(getClass().getSimpleName(),msg);
    }

    public interface OnLoadListener {
        void onSuccess();

        void onFailure();
    }

}
