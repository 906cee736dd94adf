/*
 * Lists sport highlights in a ListView built in code and opens SportProgramVideoActivity for a
 * tapped highlight. onCreateView makes the view and adapter, then onViewCreated requests the
 * highlights and passes a successful reply to the adapter.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.dao.SportHighlightDao;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.dao.SportHighlightResultDao;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sport highlights (SportHighlightAdapter); a clip opens SportProgramVideoActivity.
 */
public class SportHighlightFragment extends Fragment {

    /**
     * The adapter is made with each view; both the click listener and the reply callback read this
     * field.
     */
    private SportHighlightAdapter adapter;

    public static SportHighlightFragment newInstance() {
        return new SportHighlightFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new SportHighlightAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only SportHighlightDao items open the video screen; a tap on any other item does
                // nothing.
                Object item = adapter.getItem(position);
                if (item instanceof SportHighlightDao) {
                    Intent intent = new Intent(getContext(), SportProgramVideoActivity.class);
                    // The extra is a Parceler wrapper, so it has to be read back with
                    // Parcels.unwrap.
                    intent.putExtra("dao", Parcels.wrap(item));
                    startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpManager.getInstance().getService().onGetSportHighlight().enqueue(new Callback<SportHighlightResultDao>() {
            @Override
            public void onResponse(Call<SportHighlightResultDao> call, Response<SportHighlightResultDao> response) {
                // isAdded drops a reply that arrives after the fragment is removed; an
                // unsuccessful status leaves the list empty.
                if (response.isSuccessful() && isAdded()) adapter.setDao(response.body());
            }

            @Override
            public void onFailure(Call<SportHighlightResultDao> call, Throwable t) {
                // Failures are only logged, and the list stays empty.
                t.printStackTrace();
            }
        });
    }
}
