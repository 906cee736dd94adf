/*
 * Lists the news of one category. onCreate builds a RecyclerView in code, wires a tap listener
 * into the adapter and shows the view. It then requests the news for the "id" extra and hands the
 * result list to the adapter when it arrives. A tapped item is wrapped with Parceler and passed as
 * the "dao" extra to the detail screen.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsCollectionDao;
import com.zaldevel.android.meconnect.ui.view.sport.news.dao.SportNewsDao;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sport news of one category (extras "id" and "title"), in SportNewsCategoryAdapter; a news
 * item opens SportNewsDetailActivity.
 */
public class SportNewsCategoryActivity extends CoolAppCompatActivity {

    /**
     * The adapter invokes this callback on a tap; this screen's handler uses only the dao.
     */
    public interface RecyclerListener {
        void OnClick(int position, SportNewsDao dao, int itemViewType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final SportNewsCategoryAdapter adapter = new SportNewsCategoryAdapter();
        adapter.setListener(new RecyclerListener() {
            @Override
            public void OnClick(int position, SportNewsDao dao, int itemViewType) {
                Intent intent = new Intent(SportNewsCategoryActivity.this, SportNewsDetailActivity.class);
                // Parcels.wrap gives the Parcelable form of the item; the receiving screen must
                // unwrap it with Parcels.unwrap.
                intent.putExtra("dao", Parcels.wrap(dao));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Without an "id" extra, the request asks for category 0.
        HttpManager.getInstance().getService().onGetSportNewsCategory(getIntent().getIntExtra("id", 0))
                .enqueue(new Callback<SportNewsCollectionDao>() {
                    @Override
                    public void onResponse(Call<SportNewsCollectionDao> call, Response<SportNewsCollectionDao> response) {
                        // Only a successful response reaches the adapter; failures and other
                        // statuses leave the list empty.
                        if (response.isSuccessful()) adapter.setDao(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<SportNewsCollectionDao> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
