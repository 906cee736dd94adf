/*
 * Shows a ranked score list under two tabs, together with a stats panel for the logged-in user.
 * onCreateView binds the views and restores any saved result and tab. initInstance then sets up
 * the tabs, adapter and retry click handlers and starts the requests. The two Retrofit requests
 * are held in call and callStat. Starting a new request cancels the older one, onStop cancels
 * both, and onStart starts again any that were cancelled mid-load. setTab copies the week, month
 * or season list from dao into the adapter, and setNullData swaps the header for a notice when
 * that list is empty.
 */
package com.zaldevel.android.meconnect.ui.view.game.score;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.http.HttpGameManager;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameStatDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameTopRankResultDao;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameScoreFragment extends Fragment{
    private static String TAG = GameScoreFragment.class.getSimpleName();

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.statProgress)
    ProgressBar statProgress;
    @BindView(R.id.statLayout)
    LinearLayout statLayout;
    @BindView(R.id.tvStatOverAllPoint)
    TextView tvStatOverAllPoint;
    @BindView(R.id.tvStatTotalPlayer)
    TextView tvStatTotalPlayer;
    @BindView(R.id.tvStatRank)
    TextView tvStatRank;
    @BindView(R.id.tvStatWeekPoint)
    TextView tvStatWeekPoint;
    @BindView(R.id.tvStatReload)
    TextView tvStatReload;
    @BindView(R.id.viewGameScoreItemHeader)
    View viewGameScoreItemHeader;
    private GameScoreAdapter adapter ;
    /**
     * Holds the in-flight top-rank request. A response clears it, while a cancelled call is left
     * in place so onStart can detect it and reload.
     */
    private Call<GameTopRankResultDao> call ;
    private Call<GameStatDao> callStat ;
    /**
     * The last successful top-rank result. It stays null until a response arrives, and setTab does
     * nothing until then.
     */
    GameTopRankResultDao dao ;
    /**
     * The tab index, taken from saved state or recorded in onPause. It lets a recreated view
     * reselect the tab without a new request.
     */
    int position ;

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab rebuilds its list from dao as well.
            setTab(tab.getPosition());

        }
    };


    public static GameScoreFragment newInstance() {
        GameScoreFragment fragment = new GameScoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_score, container, false);
        ButterKnife.bind(this, view);
        // A restored dao lets initInstance show the saved tab straight away instead of downloading
        // the ranking again.
        if (savedInstanceState != null) {
            dao = Parcels.unwrap(savedInstanceState.getParcelable("dao"));
            position = savedInstanceState.getInt("position");
        }
        initInstance();
        return view;
    }

    private void initInstance() {
        tabLayout.addTab(tabLayout.newTab().setText("ประจำสัปดาห์"));
        tabLayout.addTab(tabLayout.newTab().setText("ประจำเดือน"));
        Utils.tabSetFont(tabLayout,MainActivity.FONT_PPTV);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        adapter = new GameScoreAdapter() ;
        listView.setAdapter(adapter);
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetTopRank();
            }
        });

        tvStatReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetGameStat();
            }
        });
        // Stats are requested every time the view is built. The ranking is fetched only when no
        // dao survived, either in saved state or in this fragment instance's fields.
        onGetGameStat();
        if (dao == null){
            onGetTopRank();
        }else{
            hideTextNoticeReload();
            tabLayout.getTabAt(position).select();
            // setTab is called directly, so the list is filled even when selecting the tab does
            // not reach the listener.
            setTab(position);
        }
    }

    /**
     * The notice is enabled only in this error state, so tapping it retries the download.
     * setNullData shows it disabled, so tapping the empty-list message does nothing.
     */
    private void showTextNoticeReload(String text) {
        tvNotice.setVisibility(View.VISIBLE);
        tvNotice.setEnabled(true);
        tvNotice.setText(text);
    }

    private void hideTextNoticeReload() {
        tvNotice.setEnabled(false);
        tvNotice.setVisibility(View.GONE);
    }

    private void onStartLoad() {
        hideTextNoticeReload();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onCompeteLoad() {
        progressBar.setVisibility(View.GONE);
    }

    private void onGetTopRank() {
        onStartLoad();
        // Cancelling the previous request sends it to onFailure with isCanceled true, and that
        // call is ignored there.
        if (call != null) call.cancel();
        call = HttpGameManager.getInstance().getService().onGetGameTopRank();
        call.enqueue(new Callback<GameTopRankResultDao>() {
            @Override
            public void onResponse(Call<GameTopRankResultDao> call, Response<GameTopRankResultDao> response) {
                onCompeteLoad();
                // The field is cleared only when this reply belongs to the latest request, so a
                // late reply from a replaced call cannot drop the newer one.
                if (GameScoreFragment.this.call == call) GameScoreFragment.this.call = null;
                if (response.isSuccessful()) {
                    dao = response.body() ;
                    // A fresh load shows the list of the currently selected tab.
                    setTab(tabLayout.getSelectedTabPosition());
                } else {
                    showTextNoticeReload(getString(R.string.text_reload_try_again));
                }
            }

            @Override
            public void onFailure(Call<GameTopRankResultDao> call, Throwable t) {
                // Cancelled calls, whether replaced or stopped in onStop, leave the UI alone and
                // stay in the field for onStart to restart.
                if (!call.isCanceled()) {
                    onCompeteLoad();
                    if (GameScoreFragment.this.call == call) GameScoreFragment.this.call = null;
                    showTextNoticeReload(getString(R.string.text_reload_try_again));
                }
            }
        });
    }

    private void onGetGameStat() {
        tvStatReload.setVisibility(View.GONE);
        // Stats are fetched only for a logged-in user; otherwise the panel is left untouched and
        // its reload link stays hidden.
        if (UserManager.getInstance().isUserLogin()){
            statProgress.setVisibility(View.VISIBLE);
            // The request is sent with an empty id when the login data carries no user info.
            String userId = "";
            if (UserManager.getInstance().isUserLogin() && UserManager.getInstance().getUserDao().getResult().getUserInfoDao() != null) {
                userId = "" + UserManager.getInstance().getUserDao().getResult().getUserInfoDao().getUserId();
            }
            if (callStat != null) callStat.cancel();
            callStat = HttpGameManager.getInstance().getService().onGetGameStat(userId);
            callStat.enqueue(new Callback<GameStatDao>() {
                @Override
                public void onResponse(Call<GameStatDao> call, Response<GameStatDao> response) {
                    statProgress.setVisibility(View.GONE);
                    // call here is the callback's parameter, compared with the field the same way
                    // as for the ranking request.
                    if (callStat == call) callStat = null;
                    if (response.isSuccessful()){
                        // This local dao shadows the ranking field; the stats result is only
                        // displayed, never stored.
                        GameStatDao dao = response.body();
                        statLayout.setVisibility(View.VISIBLE);
                        showTextStat();
                        // A null value is shown as a dash. For example, a missing total point
                        // gives "OVERALL POINT: -".
                        tvStatOverAllPoint.setText(String.format("OVERALL POINT: %s",
                                dao.getTotalPoint() == null ? "-" : dao.getTotalPoint()));

                        tvStatTotalPlayer.setText(String.format("TOTAL PLAYER: %s",
                                dao.getTotalPlayer() == null ? "-" : dao.getTotalPlayer()));
                        tvStatRank.setText(String.format("OVERALL RANK: %s",
                                dao.getCurrentRank() == null ? "-" : dao.getCurrentRank()));
                        tvStatWeekPoint.setText(String.format("GAMEWEEK POINT: %s",
                                dao.getWeekPoint() == null ? "-" : dao.getWeekPoint()));
                    }else{
                        tvStatReload.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the texts but keeps their space in the layout, so the
                        // panel does not collapse around the reload link.
                        hideTextStat();
                    }
                }

                @Override
                public void onFailure(Call<GameStatDao> call, Throwable t) {
                    if (!call.isCanceled()){
                        if (callStat == call) callStat = null;
                        statProgress.setVisibility(View.GONE);
                        tvStatReload.setVisibility(View.VISIBLE);
                        hideTextStat();
                    }
                }
            });
        }
    }


    private void showTextStat(){
        tvStatOverAllPoint.setVisibility(View.VISIBLE);
        tvStatTotalPlayer.setVisibility(View.VISIBLE);
        tvStatRank.setVisibility(View.VISIBLE);
        tvStatWeekPoint.setVisibility(View.VISIBLE);
    }

    private void hideTextStat(){
        tvStatOverAllPoint.setVisibility(View.INVISIBLE);
        tvStatTotalPlayer.setVisibility(View.INVISIBLE);
        tvStatRank.setVisibility(View.INVISIBLE);
        tvStatWeekPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * Position 0 selects the week list, 1 the month list, and any other value the season list.
     * Nothing happens while dao is null.
     */
    private void setTab(int position){
        if (dao == null) return;
        if (position == 0) {
            setTopRankWeek();
        } else if (position == 1) {
            setTopRankMonth();
        }else {
            setTopRankSeason();
        }
    }

    private void setTopRankWeek() {
        viewGameScoreItemHeader.setVisibility(View.VISIBLE);
        adapter.setDaoList(dao.getWeek());
        adapter.notifyDataSetChanged();
        // setNullData must run after setDaoList because it reads the adapter's new count.
        setNullData() ;
    }

    private void setTopRankMonth() {
        viewGameScoreItemHeader.setVisibility(View.VISIBLE);
        adapter.setDaoList(dao.getMonth());
        adapter.notifyDataSetChanged();
        setNullData();
    }
    private void setTopRankSeason() {
        viewGameScoreItemHeader.setVisibility(View.VISIBLE);
        adapter.setDaoList(dao.getSeason());
        adapter.notifyDataSetChanged();
        setNullData();
    }

    /**
     * An empty list hides the column header and shows a disabled notice. A non-empty list hides
     * the notice, which also clears any earlier retry prompt.
     */
    private void setNullData() {
        if (adapter.getCount() == 0){
            viewGameScoreItemHeader.setVisibility(View.GONE);
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setEnabled(false);
            tvNotice.setText("ขณะนี้ยังไม่มีการประกาศผล");
        }else{
            tvNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tab is recorded here so that a view rebuilt within the same fragment instance, where
        // no saved state is passed, can reselect it in initInstance.
        position = tabLayout.getSelectedTabPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests cancelled in onStop while still loading are started again.
        if (call != null && call.isCanceled()) onGetTopRank();
        // Only requests still loading at onStop are restarted, because finished ones cleared their
        // fields in the response callback.
        if (callStat != null && callStat.isCanceled()) onGetGameStat();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling rather than nulling keeps the calls visible to onStart as unfinished work.
        if (call != null) call.cancel();
        if (callStat != null) callStat.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The ranking and the selected tab are saved so onCreateView can redisplay them without a
        // request.
        outState.putParcelable("dao", Parcels.wrap(dao));
        outState.putInt("position", tabLayout.getSelectedTabPosition());
        super.onSaveInstanceState(outState);
    }
}
