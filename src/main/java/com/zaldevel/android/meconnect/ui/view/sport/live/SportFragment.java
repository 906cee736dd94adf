/*
 * Shows the sport schedule in a ListView built in code. onCreateView creates the adapter, then
 * onViewCreated starts one asynchronous home-data request and hands its successful body to that
 * adapter, so the adapter must exist before the request is sent.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live sport schedule (SportScheduleAdapter): the matches by day and league.
 */
public class SportFragment extends Fragment {

    private SportScheduleAdapter adapter;

    public static SportFragment newInstance() {
        return new SportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new SportScheduleAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpManager.getInstance().getService().onGetSportHome().enqueue(new Callback<SportResultDao>() {
            @Override
            public void onResponse(Call<SportResultDao> call, Response<SportResultDao> response) {
                // The reply can arrive after the fragment has been detached, and isAdded skips it
                // then. An unsuccessful status is ignored, so the list stays empty.
                if (response.isSuccessful() && isAdded()) adapter.setResultDao(response.body());
            }

            @Override
            public void onFailure(Call<SportResultDao> call, Throwable t) {
                // A network failure is only logged.
                t.printStackTrace();
            }
        });
    }
}
