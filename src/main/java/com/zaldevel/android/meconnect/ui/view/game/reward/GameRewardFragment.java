/*
 * Shows the prize titles of the score game in a plain ListView. onCreateView builds the list and
 * its ArrayAdapter, then onViewCreated queues the prize request. A successful reply replaces the
 * adapter's rows with one title per result, in reply order.
 */
package com.zaldevel.android.meconnect.ui.view.game.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpGameManager;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameRewardResultDao;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The prizes of the score game, one row per prize title.
 */
public class GameRewardFragment extends Fragment {

    /**
     * Created in onCreateView and filled later by the request callback, so it has to exist before
     * that callback runs.
     */
    private ArrayAdapter<String> adapter;

    public static GameRewardFragment newInstance() {
        return new GameRewardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpGameManager.getInstance().getService().onGetGameReward().enqueue(new Callback<List<GameRewardResultDao>>() {
            @Override
            public void onResponse(Call<List<GameRewardResultDao>> call, Response<List<GameRewardResultDao>> response) {
                // Returning once the fragment is detached keeps a late reply from touching a view
                // no longer on screen; a failed request keeps whatever rows were shown.
                if (!response.isSuccessful() || !isAdded()) return;
                // Clearing first keeps a repeated load from appending duplicate titles, and each
                // add notifies the list.
                adapter.clear();
                for (GameRewardResultDao dao : response.body()) {
                    adapter.add(dao.getPrizeTitle());
                }
            }

            @Override
            public void onFailure(Call<List<GameRewardResultDao>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
