/*
 * Lists a programme's episodes in a RecyclerView built in code and opens the video screen for a
 * tapped row. The list comes from getList, which ProgramInfoClipFragment overrides to show clips,
 * so both tabs share this page's view and click handling.
 */
package com.zaldevel.android.meconnect.ui.view.program.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoResultDao;
import com.zaldevel.android.meconnect.ui.view.program.video.ProgramVideoActivity;

import java.util.List;

/**
 * A programme's episodes (ProgramInfoAdapter); an episode opens ProgramVideoActivity with it and
 * the programme ProgramInfoActivity was opened for.
 */
public class ProgramInfoEpisodeFragment extends Fragment {

    public static ProgramInfoEpisodeFragment newInstance(ProgramInfoResultDao dao) {
        ProgramInfoEpisodeFragment f = new ProgramInfoEpisodeFragment();
        Bundle args = new Bundle();
        args.putParcelable("dao", dao);
        f.setArguments(args);
        return f;
    }

    /**
     * The videos this page lists.
     */
    List<ProgramInfoDao> getList(ProgramInfoResultDao dao) {
        // Subclasses override this hook; onCreateView calls it once per view creation, passing the
        // result that newInstance stored.
        return dao.getResult().getEpisodes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgramInfoResultDao dao = getArguments().getParcelable("dao");
        // The list is final so the click listener can capture it; positions from the adapter index
        // into this same list.
        final List<ProgramInfoDao> list = getList(dao);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new ProgramInfoAdapter(list, new ClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), ProgramVideoActivity.class);
                intent.putExtra("infoDao", list.get(position));
                // Passes on the host activity's own "dao" extra, so this page works only inside an
                // activity launched with a ProgramDao, as ProgramInfoActivity is. The cast fixes
                // the generic return type so that putExtra picks its Parcelable overload.
                intent.putExtra("programDao", (ProgramDao) getActivity().getIntent().getParcelableExtra("dao"));
                startActivity(intent);
            }
        }));
        return recyclerView;
    }
}
