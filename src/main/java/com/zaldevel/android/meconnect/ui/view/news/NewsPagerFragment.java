/*
 * Shows the news of one category as a single-column list. newInstance stores a Parceler-wrapped
 * NewsCollectionDao and a category ID in the arguments, and onCreateView unpacks them.
 * onViewCreated sets up the RecyclerView and calls setObject, which filters the news to the
 * category, inserts null entries and installs a new NewsAdapter; setNewsLists reruns that step on
 * fresh data. Item clicks open NewsDetailActivity with values read from the adapter and from
 * newDaoList, which holds the same entries at the same positions as the adapter's list.
 */
package com.zaldevel.android.meconnect.ui.view.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.SpacesItemTopBottomDecoration;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDao;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

@SuppressLint("ValidFragment")
public class NewsPagerFragment extends Fragment implements ClickListener {

    /**
     * Category ID from the arguments; setObject keeps only news whose category ID equals it, and
     * onResume puts it in the tracked screen name.
     */
    int ID;
    NewsAdapter newsAdapter;
    Tracker mTracker;
    RecyclerView recyclerView;
    /**
     * Filtered news plus null entries, kept index for index with the list given to the adapter, so
     * onItemClick can read the item at a clicked position.
     */
    List<NewsDao> newDaoList;
    List<NewsDao> daoList;

    public NewsPagerFragment() {
    }

    /**
     * The data travels in the arguments Bundle, so it is restored when the system recreates the
     * fragment; Parcels.wrap makes the DAO fit in the Bundle.
     */
    public static NewsPagerFragment newInstance(NewsCollectionDao dao, int ID) {
        NewsPagerFragment f = new NewsPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable("dao", Parcels.wrap(dao));
        args.putInt("id", ID);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance.
        ID = getArguments().getInt("id");
        NewsCollectionDao dao = Parcels.unwrap(getArguments().getParcelable("dao"));
        daoList = dao.getLists();
        View view = inflater.inflate(R.layout.view_recyclerview, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Global global = (Global) getActivity().getApplication();
        mTracker = global.getDefaultTracker();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a plain single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.addItemDecoration(new SpacesItemTopBottomDecoration(8, 1));
        recyclerView.setLayoutManager(mLayoutManager);
        // setObject needs recyclerView from above, and initNullReloadLayout reads newDaoList,
        // which setObject fills, so these two calls must stay in this order.
        setObject();
        initNullReloadLayout();
    }

    /**
     * Each null goes into both lists at the same index. No match gives a single null. Otherwise a
     * null goes at index 5 when there are at least 5 items, else at the end, and a second at index
     * 11 once the list has 11 entries. Example: 12 matches become 13 after the first insert, then
     * 14 with nulls at 5 and 11; 3 matches become 4 with a trailing null.
     */
    private void setObject() {
        newDaoList = new ArrayList<>();
        ArrayList<Object> objectArrayList = new ArrayList<>();
        for (int i = 0; i < daoList.size(); i++) {
            NewsDao newsDao = daoList.get(i);
            if (newsDao.getCategoryId() == ID) {
                newDaoList.add(newsDao);
                objectArrayList.add(newsDao);
            }
        }
        if (newDaoList.size() == 0) {
            newDaoList.add(null);
            objectArrayList.add(null);
        } else {
            if (newDaoList.size() >= 5) {
                newDaoList.add(5, null);
                objectArrayList.add(5, null);

            } else {
                newDaoList.add(null);
                objectArrayList.add(null);
            }
            if (newDaoList.size() >= 11) {
                newDaoList.add(11, null);
                objectArrayList.add(11, null);
            }
        }


        newsAdapter = new NewsAdapter(objectArrayList, this);
        // Each call builds and installs a new adapter rather than notifying the old one.
        recyclerView.setAdapter(newsAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is /news/ followed by the category ID, for example /news/3, and a screen
        // view hit is sent on every resume.
        mTracker.setScreenName("/news/" + ID);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Writes to recyclerView through setObject, so it must only be called after onViewCreated; the
     * category ID from the arguments is reused.
     */
    public void setNewsLists(NewsCollectionDao dao) {
        daoList = dao.getLists();
        setObject();
    }

    /**
     * Views are looked up through getView(), so this runs only once the view exists. The reload
     * layout is shown when newDaoList is null and the empty layout when it has no entries.
     */
    private void initNullReloadLayout() {
        LinearLayout nullLayout = (LinearLayout) getView().findViewById(R.id.null_layout);
        LinearLayout reloadLayout = (LinearLayout) getView().findViewById(R.id.reload_layout);
        TextView textNullData = (TextView) getView().findViewById(R.id.text_null_data);
        TextView textNotice = (TextView) getView().findViewById(R.id.text_notice);
        Button btnReload = (Button) getView().findViewById(R.id.btn_reload);
        // The empty-state message is a fixed string rather than a string resource.
        textNullData.setText("ไม่มีข่าว");
        Typeface fontPPTV = MainActivity.FONT_PPTV;
        textNullData.setTypeface(fontPPTV);
        textNotice.setTypeface(fontPPTV);
        btnReload.setTypeface(fontPPTV);
        if (newDaoList == null) {
            reloadLayout.setVisibility(View.VISIBLE);
        } else if (newDaoList.size() == 0) {
            nullLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null checks cover a configuration change that arrives before onViewCreated has set
        // up the list.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The position indexes the adapter's list and newDaoList alike, which holds because
        // setObject inserts the same nulls into both.
        intent.putExtra("CATEGORY_ID", newsAdapter.getCategotyId(position));
        intent.putExtra("ID", newsAdapter.getNewsId(position));
        intent.putExtra("TITLE", newsAdapter.getTitle(position));
        // The publish time is taken from newDaoList and converted by the adapter's getDateTime
        // before it is passed.
        intent.putExtra("TIME", newsAdapter.getDateTime(newDaoList.get(position).getPublish()));
        intent.putExtra("IMAGE", newsAdapter.getImage(position));
        startActivity(intent);
    }

}
