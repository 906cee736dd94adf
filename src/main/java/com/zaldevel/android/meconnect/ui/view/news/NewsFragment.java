/*
 * Shows the news section: a tabbed pager filled from a single feed response, a banner for the
 * first breaking-news item, and pull-to-refresh. onViewCreated restores a saved response or calls
 * loadContent, which fetches the feed and passes it to setDataNews. setDataNews builds the pager
 * adapter on the first data and afterwards hands new data to that adapter. The reload flag and the
 * call field are shared by refresh, the reload view and onStop. The first data shown also asks
 * MainActivity for a tutorial overlay once.
 */
package com.zaldevel.android.meconnect.ui.view.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.manager.http.HttpService;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment<T> extends Fragment {

    Typeface fontPPTV;

    Tracker mTracker;

    // R.layout.fragment_news
    @BindView(R.id.img_btn_close)
    ImageView imgBtnClose;

    @BindView(R.id.layout_tab)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.breaking_news_layout)
    LinearLayout breakingNewsLayout;

    @BindView(R.id.text_breaking_news)
    TextView textBreakingNews;

    @BindView(R.id.breaking_news_title)
    TextView breakingNewsTitle;

    @BindView(R.id.layout_content)
    FrameLayout layoutContent;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;


    /**
     * True while a pull-to-refresh fetch runs. It blocks further refreshes and keeps the centre
     * spinner hidden, since the swipe indicator is showing.
     */
    Boolean reload = false;

    /**
     * The current reload view, if any. The next successful response removes it.
     */
    private View viewReload;
    private Call<NewsResultDao> call;

    /**
     * The last successful response. It is saved in onSaveInstanceState so a recreated fragment can
     * skip refetching.
     */
    private NewsResultDao newsResultDao;

    public NewsFragment() {
        // Required empty public constructor
    }

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run before onViewCreated, which uses the @BindView fields that this call assigns.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Preferences for one-time tutorial flags. The editor is kept for setDataNews.
        sharedpreferences = getContext().getSharedPreferences("SAVE_TUTORIAL", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        Global global = (Global) getActivity().getApplication();
        mTracker = global.getDefaultTracker();

        fontPPTV = MainActivity.FONT_PPTV;

        // The banner stays hidden until data with at least one breaking-news item arrives.
        breakingNewsLayout.setVisibility(View.GONE);

        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                breakingNewsLayout.setVisibility(View.GONE);
            }
        });

        textBreakingNews.setText(""); // empty text


        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disable pull-to-refresh while the pager is being dragged
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                // Returning false lets the pager still receive and handle the touch.
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // Refreshes arriving while one is running are ignored. pagerSelect records the
                // current tab, but it is only read when the adapter is first created.
                if (!reload) {
                    reload = true;
                    swipeRefreshLayout.setRefreshing(true);
                    pagerSelect = viewPager.getCurrentItem();
                    if (call != null) {
                        call.cancel();
                    }
                    loadContent();
                }
            }
        });

        // A restored bundle may hold the response saved by onSaveInstanceState, or null if nothing
        // had loaded.
        if (savedInstanceState != null) {
            newsResultDao = savedInstanceState.getParcelable("dao");
        }

        if (newsResultDao == null) {
            loadContent();
        } else {
            setDataNews(newsResultDao);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mTracker.setScreenName("/news");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setViewReload() {
        setViewReload(null);
    }

    private void setViewReload(String msg) {
        // The reload view is only added while the fragment is visible. Otherwise a failure leaves
        // no reload view behind.
        if (isVisible()) {
            viewReload = LayoutInflater.from(getActivity()).inflate(R.layout.view_reload, null, false);
            TextView textNotice = (TextView) viewReload.findViewById(R.id.text_notice);
            Button btnReload = (Button) viewReload.findViewById(R.id.btn_reload);
            if (msg != null) {
                textNotice.setText(msg);
            }
            textNotice.setTypeface(fontPPTV);
            btnReload.setTypeface(fontPPTV);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutContent.removeView(viewReload);
                    if (call != null) {
                        call.cancel();
                    }
                    loadContent();
                }
            });
            layoutContent.addView(viewReload);
        }
    }

    private void loadContent() {
        // Refresh loads rely on the swipe indicator, so the centre spinner appears only for the
        // first load and reload-button loads.
        if (!reload) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HttpService apiService = HttpManager.getInstance().getService();
        call = apiService.onGetNews();
        call.enqueue(new Callback<NewsResultDao>() {
            @Override
            public void onResponse(Call<NewsResultDao> call, Response<NewsResultDao> response) {
                // The spinner, the reload flag and the swipe indicator are reset for both
                // successful and error responses.
                progressBar.setVisibility(View.GONE);
                reload = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    // A success removes any reload view left by an earlier failure.
                    if (viewReload != null) {
                        layoutContent.removeView(viewReload);
                        viewReload = null;
                    }
                    newsResultDao = response.body();
                    setDataNews(newsResultDao);
                } else {
                    setViewReload();
                    try {
                        // The raw error body is toasted. Any exception, including one from reading
                        // the body, is only logged.
                        Toast.makeText(getContext().getApplicationContext(), response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<NewsResultDao> call, Throwable t) {
                // Failures of calls other than the current one are ignored. For example, a call
                // cancelled by a refresh has already been replaced in the field by the new call.
                if (call != NewsFragment.this.call) {
                    return;
                }
                setViewReload();
                progressBar.setVisibility(View.GONE);
                reload = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The tab index selected when the adapter is first created.
     */
    int pagerSelect = 0;

    private void setDataNews(NewsResultDao dao) {
        // A missing key reads as 0, so the first data shown triggers the tutorial. commit writes
        // the flag synchronously, and the host activity must be MainActivity for the cast below.
        int isTutorial = sharedpreferences.getInt("NEWS", 0);
        if (isTutorial != 1) {
            editor.putInt("NEWS", 1);
            editor.commit();
            ((MainActivity)getActivity()).setTutorialView(R.layout.view_tutorial_news);
        }


        // Only the first breaking-news item is shown. Selecting the text view lets a
        // marquee-ellipsized TextView scroll.
        if (dao.getResult().getBreakingNews().size() != 0) {
            breakingNewsLayout.setVisibility(View.VISIBLE);
            textBreakingNews.setText((CharSequence) dao.getResult().getBreakingNews().get(0));
            if (!textBreakingNews.isSelected()) {
                textBreakingNews.setSelected(true);
            }
        } else {
            breakingNewsLayout.setVisibility(View.GONE);
        }

        // The adapter is created only once. The tab font is applied after setupWithViewPager,
        // because the tabs exist only from then, and later responses go to setNews.
        if (viewPager.getAdapter() == null) {
            NewsPagerAdapter newsPagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), dao);

            viewPager.setAdapter(newsPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setCurrentItem(pagerSelect);
            Utils.tabSetFont(tabLayout, fontPPTV);
        } else {
            ((NewsPagerAdapter) viewPager.getAdapter()).setNews(dao);
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last response. If nothing has loaded, null is stored and the restore path
        // fetches again.
        outState.putParcelable("dao", newsResultDao);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the request in flight. The call field still points at it, so the
        // identity check in onFailure does not skip that cancellation.
        if (call != null) {
            call.cancel();
        }
    }
}
