/*
 * Lists sport events. onCreateView builds an empty ListView and adapter, then onViewCreated
 * requests the events and hands a successful reply to the adapter. That order guarantees the
 * adapter exists before any reply arrives.
 */
package com.zaldevel.android.meconnect.ui.view.sport.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sport events (SportEventAdapter).
 */
public class SportEventFragment extends Fragment {

    /**
     * The adapter is recreated with each view, so every new view starts empty and sends a new
     * request.
     */
    private SportEventAdapter adapter;

    public static SportEventFragment newInstance() {
        return new SportEventFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new SportEventAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpManager.getInstance().getService().onGetSportEvent().enqueue(new Callback<SportEventResultDao>() {
            @Override
            public void onResponse(Call<SportEventResultDao> call, Response<SportEventResultDao> response) {
                // isAdded skips a reply that arrives after the fragment has left its activity; an
                // unsuccessful status leaves the list empty.
                if (response.isSuccessful() && isAdded()) adapter.setDao(response.body());
            }

            @Override
            public void onFailure(Call<SportEventResultDao> call, Throwable t) {
                // Network or parsing failures are only logged, and the list stays empty.
                t.printStackTrace();
            }
        });
    }
}
