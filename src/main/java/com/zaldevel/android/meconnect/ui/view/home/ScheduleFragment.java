/*
 * Shows one day of the schedule. newInstance stores the whole result, the schedule collection and
 * the day key in the arguments, wrapping both objects with Parcels. onCreateView unwraps them and
 * feeds ScheduleAdapter the entries stored under that key. Taps on an entry do nothing.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleCollectionDao;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;

import org.parceler.Parcels;

/**
 * One day of the programme schedule: the entries under that day's key ("yyyy-MM-dd") in
 * ScheduleAdapter.
 */
public class ScheduleFragment extends Fragment {

    public static ScheduleFragment newInstance(ScheduleResultDao resultDao, ScheduleCollectionDao collectionDao, String key) {
        ScheduleFragment f = new ScheduleFragment();
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated, so the data is read back from them in
        // onCreateView rather than kept in fields.
        args.putParcelable("resultDao", Parcels.wrap(resultDao));
        args.putParcelable("dao", Parcels.wrap(collectionDao));
        args.putString("key", key);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was built through newInstance.
        ScheduleResultDao resultDao = Parcels.unwrap(getArguments().getParcelable("resultDao"));
        ScheduleCollectionDao dao = Parcels.unwrap(getArguments().getParcelable("dao"));
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new ScheduleAdapter(resultDao, dao.getSchedule().get(getArguments().getString("key")),
                new ScheduleAdapter.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                }));
        return recyclerView;
    }
}
