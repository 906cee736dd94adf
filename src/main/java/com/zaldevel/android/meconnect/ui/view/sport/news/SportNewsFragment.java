/*
 * Shows sport news grouped by category in a RecyclerView built in onCreateView, where the adapter
 * receives a listener with two tap handlers. onViewCreated then fetches the news home data once
 * and hands the body to that adapter. A tapped news item is wrapped with Parceler and sent as the
 * "dao" extra to the detail screen. A tapped category passes its id and name as the "id" and
 * "title" extras that SportNewsCategoryActivity reads.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsCategoryDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsResultDao;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sport news by category (SportNewsAdapter). A news item opens SportNewsDetailActivity, a
 * category's "more" opens SportNewsCategoryActivity.
 */
public class SportNewsFragment extends Fragment {

    /**
     * The adapter picks between the two OnClick overloads at compile time from the argument type:
     * a news item or a category.
     */
    public interface RecyclerListener {
        void OnClick(int position, SportNewsDao dao, int itemViewType);

        void OnClick(int position, SportNewsCategoryDao dao, int itemViewType);
    }

    private SportNewsAdapter adapter;

    public static SportNewsFragment newInstance() {
        return new SportNewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new SportNewsAdapter();
        adapter.setListener(new RecyclerListener() {
            @Override
            public void OnClick(int position, SportNewsDao dao, int itemViewType) {
                Intent intent = new Intent(getContext(), SportNewsDetailActivity.class);
                intent.putExtra("dao", Parcels.wrap(dao));
                startActivity(intent);
            }

            @Override
            public void OnClick(int position, SportNewsCategoryDao dao, int itemViewType) {
                Intent intent = new Intent(getContext(), SportNewsCategoryActivity.class);
                // These keys must match the extras SportNewsCategoryActivity reads. If that screen
                // used a different key name, it would read id 0 and a null title.
                intent.putExtra("id", dao.getId());
                intent.putExtra("title", dao.getName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpManager.getInstance().getService().onGetSportNews().enqueue(new Callback<SportNewsResultDao>() {
            @Override
            public void onResponse(Call<SportNewsResultDao> call, Response<SportNewsResultDao> response) {
                // isAdded drops a reply that arrives after the fragment is detached; an
                // unsuccessful status leaves the list empty.
                if (response.isSuccessful() && isAdded()) adapter.setDao(response.body());
            }

            @Override
            public void onFailure(Call<SportNewsResultDao> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
