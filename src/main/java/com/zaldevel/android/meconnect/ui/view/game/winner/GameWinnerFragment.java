/*
 * Lists the week's winners as numbered rows only. On a successful winner reply it builds an
 * ArrayAdapter holding the strings "1" to N, where N is the size of the reply's week list, and
 * sets it on the ListView.
 */
package com.zaldevel.android.meconnect.ui.view.game.winner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpGameManager;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameWinnerResultDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The winners of the week: a row shows the rank.
 */
public class GameWinnerFragment extends Fragment {

    private ListView listView;

    public static GameWinnerFragment newInstance() {
        return new GameWinnerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpGameManager.getInstance().getService().onGetGameWinner().enqueue(new Callback<GameWinnerResultDao>() {
            @Override
            public void onResponse(Call<GameWinnerResultDao> call, Response<GameWinnerResultDao> response) {
                // A non-2xx reply, or a late reply after the fragment is removed, leaves the list
                // empty; getContext would return null once the fragment is detached.
                if (!response.isSuccessful() || !isAdded()) return;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
                // For a week list of three entries the rows read 1, 2 and 3, and the entries
                // themselves are not shown.
                for (int i = 0; i < response.body().getWeek().size(); i++) {
                    adapter.add(String.valueOf(i + 1));
                }
                // A new adapter is set on each load, so a repeat load replaces the rows rather
                // than adding to them.
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<GameWinnerResultDao> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
