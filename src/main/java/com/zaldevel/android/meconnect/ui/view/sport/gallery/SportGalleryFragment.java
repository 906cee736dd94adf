/*
 * Shows sport galleries in a grid built in code, with header rows spanning the full width and
 * pictures taking one cell each. The view is built before onViewCreated fetches the galleries, and
 * a successful reply reaches the adapter through setDao.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryDao;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sport galleries (SportGalleryAdapter): each gallery's name over its first pictures; header
 * rows span the grid.
 */
public class SportGalleryFragment extends Fragment {

    private SportGalleryAdapter adapter;

    public static SportGalleryFragment newInstance() {
        return new SportGalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // The column count comes from a resource, so it can differ by configuration, such as
        // screen size or orientation.
        final int columns = getResources().getInteger(R.integer.num_column_2);
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), columns);
        // The lookup reads the adapter field only at layout time, after the assignment below, so
        // it can be defined first.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Picture rows take one span and any other view type takes the whole row. With 2
                // columns, a header fills a row and pictures sit two per row.
                return adapter.getItemViewType(position) == SportGalleryAdapter.VIEW_ITEM ? 1 : columns;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SportGalleryAdapter();
        adapter.setItemListener(new SportGalleryAdapter.OnItemListener() {
            @Override
            public void onItemClick(SportGalleryDao dao, int position) {
            }

            @Override
            public void onHeaderClickClick(SportGalleryCollectionDao dao) {
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpManager.getInstance().getService().onGetSportGallery().enqueue(new Callback<SportGalleryResultDao>() {
            @Override
            public void onResponse(Call<SportGalleryResultDao> call, Response<SportGalleryResultDao> response) {
                // isAdded drops a reply that arrives after the fragment is removed; an
                // unsuccessful status leaves the grid empty.
                if (response.isSuccessful() && isAdded()) adapter.setDao(response.body());
            }

            @Override
            public void onFailure(Call<SportGalleryResultDao> call, Throwable t) {
                // Failures are only logged.
                t.printStackTrace();
            }
        });
    }
}
