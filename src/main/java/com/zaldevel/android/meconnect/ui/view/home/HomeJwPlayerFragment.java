/*
 * Runs the home screen: a JW Player view that plays one of two live streams picked with the link
 * buttons, a tabbed schedule pager, and, for link 1, preview cards for upcoming sport matches that
 * take the player's place. onHome fetches the home data through HomeManager and setHomeData fills
 * the pager. setPlay is the shared entry point from resume, button taps, the tutorial and data
 * loads. It either shows the tutorial once, refetches stale data, shows match previews, or calls
 * setRunPlay, which looks up the stream URL and plays it behind a pre-roll ad. Several pieces of
 * state tie these together: loadTime dates the data, btnLink1's selected flag picks the stream,
 * and handler runs the timed preview rescans.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.dao.UserInfoDao;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpDcsManager;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.SportLiveActivity;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportLeaguesDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.OtpActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeJwPlayerFragment extends Fragment implements VideoPlayerEvents.OnFullscreenListener {

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.link_layout)
    LinearLayout linkLayout;
    @BindView(R.id.schedule_layout)
    LinearLayout scheduleLayout;
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_link_1)
    FrameLayout btnLink1;
    @BindView(R.id.btn_link_2)
    FrameLayout btnLink2;
    @BindView(R.id.previewSportLiveLayout)
    LinearLayout previewSportLiveLayout;
    @BindView(R.id.ivClosePreviewSport)
    ImageView ivClosePreviewSport;
    @BindView(R.id.bgPreviewLive)
    ImageView bgPreviewLive;
    @BindView(R.id.layoutSport1)
    FrameLayout layoutSport1;
    @BindView(R.id.layoutSport2)
    FrameLayout layoutSport2;
    @BindView(R.id.tvLeague1)
    TextView tvLeague1;
    @BindView(R.id.tvLeague2)
    TextView tvLeague2;
    @BindView(R.id.tvTeam1)
    TextView tvTeam1;
    @BindView(R.id.tvTeam2)
    TextView tvTeam2;
    @BindView(R.id.progressBarPlayer)
    ProgressBar progressBarPlayer;
    @BindView(R.id.tvLink1)
    TextView tvLink1;
    @BindView(R.id.tvLink2)
    TextView tvLink2;
    @BindView(R.id.tvProgramLive1)
    TextView tvProgramLive1;
    @BindView(R.id.tvProgramLive2)
    TextView tvProgramLive2;

    @BindView(R.id.jwPlayerView)
    JWPlayerView mPlayerView;

    /**
     * Holds the fetched home data. getResultDao() stays null until a load succeeds, and initView
     * uses that to choose between fetching the data and reusing it.
     */
    private HomeManager homeManager;
    private final String TAG = getClass().getSimpleName();
    private Tracker mTracker;
    /**
     * Preferences file "SAVE_TUTORIAL". Its "HOME" int is 1 once the home tutorial has been shown;
     * any other value, including a missing key read as 0, means the tutorial is still due.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    private Typeface fontPPTV;
    private String dataSchedules = null;
    /**
     * The last stream lookup, kept so that setPlay and onStop can cancel it before a new request
     * is made or after the fragment stops.
     */
    private Call<StreamResultDao> callGetLive;
    private Handler handler;
    /**
     * Ad breaks for the next playlist item. setRunPlay rebuilds this list on each call, and its
     * response callback reads it.
     */
    private LinkedList<AdBreak> schedule;
    /**
     * The sport channel last requested in goToLive. onActivityResult reads it again after OTP
     * verification to retry the same channel.
     */
    int channel = 1;
    String live1, live2;
    /**
     * Wall-clock milliseconds of the last successful home load. A fresh instance that reused
     * cached data in initView keeps it at 0, so its first link-1 setPlay finds the data older than
     * three minutes and refetches.
     */
    long loadTime = 0;

    public static HomeJwPlayerFragment newInstance() {
        HomeJwPlayerFragment fragment = new HomeJwPlayerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeManager = new HomeManager(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frament_home_jwplayer, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With false, lockFullScreen only touches the player and the orientation, not handler, so
        // it can run before handler is assigned below.
        lockFullScreen();
        handler = new Handler();
        sharedpreferences = getContext().getSharedPreferences("SAVE_TUTORIAL", Context.MODE_PRIVATE);
        // The editor is kept so the tutorial flag can be written with commit, which is
        // synchronous, before the tutorial view appears.
        editor = sharedpreferences.edit();
        // The application object must be Global. Its tracker receives the screen view and the Live
        // 1 and Live 2 events.
        Global global = (Global) getActivity().getApplication();
        mTracker = global.getDefaultTracker();

        // Shared font from MainActivity, applied to the schedule tabs in setHomeData.
        fontPPTV = MainActivity.FONT_PPTV;

        initView();
    }

    private void initView() {

        // When an ad fails while the fragment is not visible, playback is halted and the player
        // hidden so no stream keeps running off screen. While the fragment is visible, the error
        // is ignored and the player carries on.
        mPlayerView.addOnAdErrorListener(new AdvertisingEvents.OnAdErrorListener() {
            @Override
            public void onAdError(String s, String s1) {
                if (!isVisible()) {
                    mPlayerView.pause();
                    mPlayerView.pause(true);
                    mPlayerView.stop();
                    mPlayerView.setVisibility(View.GONE);
                }
            }
        });
        mPlayerView.addOnFullscreenListener(this);

        // Link 1 starts out selected. Its selected flag alone decides which stream setRunPlay
        // requests and whether match previews and the portrait lock apply.
        btnLink1.setSelected(true);
        lockFullScreen();

        btnLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, even when link 1 is already selected and playing; that tap
                // stops playback, and setPlay starts link 1 again.
                mPlayerView.play(false);
                mPlayerView.stop();
                if (!btnLink1.isSelected()) {
                    btnLink1.setSelected(true);
                    btnLink2.setSelected(false);
                    // Red marks the active link and transparent the other one. Both branches set
                    // the same pair, so the highlight follows the selected flag.
                    btnLink1.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.holo_red_light));
                    btnLink2.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.transparent));
                    setPlay();

                } else if (mPlayerView != null && mPlayerView.getState() != PlayerState.PLAYING) {
                    btnLink1.setSelected(true);
                    btnLink2.setSelected(false);
                    btnLink1.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.holo_red_light));
                    btnLink2.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.transparent));
                    setPlay();
                }
            }
        });
        btnLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike link 1, this handler stops the player only when switching links;
                // setRunPlay loads a new item only when the player is not playing.
                if (!btnLink2.isSelected()) {
                    mPlayerView.stop();
                    btnLink1.setSelected(false);
                    btnLink2.setSelected(true);
                    btnLink1.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.transparent));
                    btnLink2.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.holo_red_light));
                    setPlay();
                } else if (mPlayerView != null && mPlayerView.getState() != PlayerState.PLAYING) {
                    btnLink1.setSelected(false);
                    btnLink2.setSelected(true);
                    btnLink1.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.transparent));
                    btnLink2.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.holo_red_light));
                    setPlay();
                }
            }
        });
        // The two preview cards lead to sport channels 1 and 2. goToLive checks the user before it
        // opens the live screen.
        layoutSport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLive(1);
            }
        });
        layoutSport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLive(2);
            }
        });
        // Closing the preview skips onShowPreView and starts the selected stream directly.
        ivClosePreviewSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRunPlay();
            }
        });
        lockFullScreen();
        // Cached data is reused when present. Otherwise onHome fetches it, and its success
        // callback fills the views and may start playback.
        if (homeManager.getResultDao() == null) {
            onHome();
        } else {
            setHomeData();
        }


    }

    private void goToLive(int channel) {

        // Stored in the field before any check, so that the OTP result handler can retry with the
        // same channel.
        this.channel = channel;
        // Three gates apply in order: logged in, token fresh, OTP verified. Failing one of them
        // leads to a dialog or a refresh instead of the live screen.
        if (!UserManager.getInstance().isUserLogin()) {
            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title),
                    getString(R.string.alert_not_login));
            alertDialog.setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("LOGOUT", true);
                // The two flags start the login screen in a new task and clear the current one, so
                // Back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            });
            alertDialog.setNegativeButton(getString(R.string.btn_cancle), null);
            alertDialog.show();
        } else {
            if (UserManager.getInstance().isTokenExpire()) {
                // On success goToLive runs again with the same channel. That second run passes the
                // token check if the refresh renewed the token.
                UserManager.getInstance().onGetUser(getContext(), new UserManager.OnLoadListener() {
                    @Override
                    public void onSuccess() {
                        goToLive(channel);
                    }
                });
            } else {
                if (UserManager.getInstance().getUserDao().getResult().getUserInfoDao().isVerifyOtp()) {
                    Intent intent = new Intent(getContext(), SportLiveActivity.class);
                    // Any channel other than 1 is sent as 2; for example, 3 would open channel 2.
                    intent.putExtra("channel", channel == 1 ? 1 : 2);
                    startActivity(intent);

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title),
                            getString(R.string.alert_not_otp));
                    alertDialog.setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
                        Intent intent = new Intent(getContext(), OtpActivity.class);
                        // Request code 99 is the value onActivityResult matches to finish the OTP
                        // flow.
                        startActivityForResult(intent, 99);
                    });
                    alertDialog.setNegativeButton(getString(R.string.btn_cancle), null);
                    alertDialog.show();
                }
            }
        }
    }

    private void onHome() {
        progressBar.setVisibility(View.VISIBLE);
        homeManager.onGetHome(new HomeManager.OnLoadListener() {
            @Override
            public void onSuccess() {
                // Recorded before the visibility check, so the timestamp updates even when the
                // views are not refreshed.
                loadTime = System.currentTimeMillis();
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    setHomeData();
                    live1 = homeManager.getResultDao().getResult().getStreaming().getLive1();
                    live2 = homeManager.getResultDao().getResult().getStreaming().getLive2();

                    tvProgramLive1.setText(homeManager.getResultDao().getResult().getLive1OnAir());
                    tvProgramLive2.setText(homeManager.getResultDao().getResult().getLive2OnAir());
                    // The first successful load shows the tutorial instead of playing. torListener
                    // then calls setPlay once the tutorial view invokes it.
                    int isTutorial = sharedpreferences.getInt("HOME", 0);
                    if (isTutorial != 1) {
                        if (isVisible()) {
                            editor.putInt("HOME", 1);
                            editor.commit();
                            ((MainActivity) getActivity()).setTutorialView(R.layout.view_tutorial_home, torListener);
                        }
                    } else {
                        setPlay();
                    }
                }
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
                // The reload view offers a retry button that calls onHome again.
                setViewReload();
            }
        });
    }

    /**
     * Starts a new fetch and returns true when the data is more than three minutes old. The limit
     * is 3 * 60 * 1000 = 180000 ms: data loaded at 10:00:00 and checked at 10:04:00 is 240000 ms
     * old and is refetched, while a check at 10:02:00 gives 120000 and false. A true result tells
     * setPlay to wait for onHome's callback instead of playing now.
     */
    private boolean reloadMin() {
        long checkTime = System.currentTimeMillis() - loadTime;
        if (checkTime > 3 * 60 * 1000) {
            onHome();
            return true;
        } else {
            return false;
        }
    }

    private void setPlay() {
        if (isVisible()) {

            // Any earlier stream lookup is cancelled so that a late response cannot load the old
            // link over the new choice.
            if (callGetLive != null) {
                callGetLive.cancel();
            }
            // The same tutorial gate as in onHome. Because the flag is committed before the
            // tutorial shows, it appears once and the next setPlay goes on to play.
            int isTutorial = sharedpreferences.getInt("HOME", 0);
            if (isTutorial != 1) {
                if (isVisible()) {
                    editor.putInt("HOME", 1);
                    editor.commit();
                    ((MainActivity) getActivity()).setTutorialView(R.layout.view_tutorial_home, torListener);
                }
            } else {
                // When Utils reports false, only an error dialog is shown and no stream is
                // requested.
                if (!Utils.getInstance().isCountryThailand()) {
                    AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title),
                            getString(R.string.error_country));
                    alertDialog.show();
                } else {
                    boolean isLiveChannel = false;
                    if (btnLink1.isSelected()) {
                        isLiveChannel = true;
                    }
                    // The short-circuit order matters. For link 2, reloadMin is never called, so
                    // link 2 never refetches here. For link 1, stale data starts onHome and skips
                    // everything below.
                    if (!isLiveChannel || !reloadMin()) {
                        // The preview views are reset before the rescan so that cards from an
                        // earlier pass do not linger.
                        ivClosePreviewSport.setVisibility(View.GONE);
                        previewSportLiveLayout.setVisibility(View.GONE);
                        bgPreviewLive.setVisibility(View.GONE);
                        layoutSport1.setVisibility(View.GONE);
                        layoutSport2.setVisibility(View.GONE);
                        layoutSport1.setSelected(true);
                        layoutSport2.setSelected(true);
                        // For link 1 the player starts only when onShowPreView put no match card
                        // up. Link 2 always goes straight to setRunPlay.
                        if (!isLiveChannel || !onShowPreView()) {
                            setRunPlay();
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the home data's matches that have an empty result list. A match with startIn 0, or
     * whose start time has already passed, gets a preview card now. Later matches have their
     * remaining delays collected so that runnable fires at the nearest one. Returns true when a
     * card replaced the player.
     */
    private boolean onShowPreView() {
        List<Long> arrTime = new ArrayList<>();
        List<SportListDao> sportListDao = homeManager.getResultDao().getResult().getMatch();
        boolean isStopPlay = false;

        if (!sportListDao.isEmpty()) {
            for (int i = 0; i < sportListDao.size(); i++) {
                // Removing the callback on each pass cancels any earlier timer, so at most one
                // runnable is pending after the post below.
                handler.removeCallbacks(runnable);
                SportListDao dao = sportListDao.get(i);
                if (dao.getResult().isEmpty()) {
                    // The close icon appears only when a match is marked on air, which lets the
                    // user dismiss the previews and play.
                    if (dao.isOnAir()) {
                        ivClosePreviewSport.setVisibility(View.VISIBLE);
                    }
                    if (dao.getStartIn() == 0) {
                        if (showPreviewSportLive(dao)) {
                            isStopPlay = true;
                        }
                    } else {
                        // startIn counts seconds from the load time. Example: startIn 120 with
                        // loadTime 10:00:00 gives a start at 10:02:00. Checked at 10:00:30,
                        // startTime is 90000 ms and is queued; checked at 10:02:30, it is negative
                        // and the card is shown.
                        long newTime = (dao.getStartIn() * 1000) + loadTime;
                        long startTime = newTime - System.currentTimeMillis();
                        if (startTime > 0) {
                            arrTime.add(startTime);
                        } else {
                            if (showPreviewSportLive(dao)) {
                                isStopPlay = true;
                            }
                        }
                    }
                }
            }
        }

        if (!arrTime.isEmpty()) {
            // Sorting ascending puts the soonest start at index 0. Later matches are picked up
            // when runnable rescans.
            Collections.sort(arrTime);
            handler.postDelayed(runnable, arrTime.get(0));
        }

        if (isStopPlay) {
            // With true, lockFullScreen also schedules a second scan 600 ms later.
            lockFullScreen(true);
        }
        return isStopPlay;
    }

    /**
     * Stops and hides the player and shows the preview background. It then fills card 1 for
     * channelId 3, or card 2 for any other channel. Callers here pass only matches whose result
     * list is empty, so one card is filled and true is returned.
     */
    private boolean showPreviewSportLive(SportListDao dao) {
        mPlayerView.pause();
        mPlayerView.stop();
        mPlayerView.setVisibility(View.GONE);
        previewSportLiveLayout.setVisibility(View.VISIBLE);
        bgPreviewLive.setVisibility(View.VISIBLE);
        boolean isStopPlay = false;
        if (dao.getChannelId() == 3 && dao.getResult().isEmpty()) {
            isStopPlay = true;
            layoutSport1.setVisibility(View.VISIBLE);
            // getLeagueName falls back to "NOT FOUND" when the league id is not in the home data.
            tvLeague1.setText(getLeagueName(dao.getLeagueId()));
            tvTeam1.setText(dao.getTeamHome().getName() + " vs " + dao.getTeamAway().getName());
        } else if (dao.getResult().isEmpty()) {
            isStopPlay = true;
            layoutSport2.setVisibility(View.VISIBLE);
            tvLeague2.setText(getLeagueName(dao.getLeagueId()));
            tvTeam2.setText(dao.getTeamHome().getName() + " vs " + dao.getTeamAway().getName());
        }
        return isStopPlay;
    }

    /**
     * Fired at the nearest start time queued by onShowPreView or lockFullScreen. If link 2 is
     * selected by then, it does nothing. Otherwise it clears the preview views and rescans, which
     * shows cards for matches now due and queues the next one. It does not start the stream when
     * no card appears.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (btnLink1.isSelected()) {
                handler.removeCallbacks(runnable);
                ivClosePreviewSport.setVisibility(View.GONE);
                previewSportLiveLayout.setVisibility(View.GONE);
                bgPreviewLive.setVisibility(View.GONE);
                layoutSport1.setVisibility(View.GONE);
                layoutSport2.setVisibility(View.GONE);
                layoutSport1.setSelected(true);
                layoutSport2.setSelected(true);
                onShowPreView();
            }
        }
    };

    /**
     * Starts the selected stream with a pre-roll ad. It does nothing while the player is playing,
     * so a stream that is already running is not restarted.
     */
    private void setRunPlay() {
        if (isVisible()) {
            if (!Utils.getInstance().isCountryThailand()) {
                AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title),
                        getString(R.string.error_country));
                alertDialog.show();
            } else {
                if (mPlayerView.getState() != PlayerState.PLAYING) {
                    String ads;
                    // The link 2 key is the default and is replaced only when link 1 is selected.
                    // The ad tag and the analytics event follow the same choice.
                    String keyLive = getString(R.string.api_key_live_2);
                    if (btnLink1.isSelected()) {
                        keyLive = getString(R.string.api_key_live_1);
                        ads = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/YOUR_NETWORK_CODE/preroll_live1&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Live")
                                .setAction("Live 1")
                                .build());
                    } else {
                        ads = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/YOUR_NETWORK_CODE/preroll_live2&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Live")
                                .setAction("Live 2")
                                .build());
                    }

                    // A single IMA pre-roll break is attached. It is stored in schedule so the
                    // response callback can build the playlist item with it.
                    Ad ad = new Ad(AdSource.IMA, ads);
                    AdBreak adBreak = new AdBreak("pre", ad);
                    schedule = new LinkedList<>();
                    schedule.add(adBreak);

                    ivClosePreviewSport.setVisibility(View.GONE);
                    previewSportLiveLayout.setVisibility(View.GONE);
                    bgPreviewLive.setVisibility(View.GONE);
                    layoutSport1.setVisibility(View.GONE);
                    layoutSport2.setVisibility(View.GONE);
                    layoutSport1.setSelected(true);
                    layoutSport2.setSelected(true);
                    progressBarPlayer.setVisibility(View.VISIBLE);
                    // The key is sent to the stream service with "mobile" as the first argument.
                    // The callback then loads the returned URL.
                    callGetLive = HttpDcsManager.getInstance().getService().onGetLive("mobile", keyLive);
                    callGetLive.enqueue(new Callback<StreamResultDao>() {
                        @Override
                        public void onResponse(Call<StreamResultDao> call, Response<StreamResultDao> response) {
                            progressBarPlayer.setVisibility(View.GONE);
                            // An unsuccessful response only hides the spinner; nothing is played
                            // and no message is shown.
                            if (response.isSuccessful()) {
                                StreamResultDao dao = response.body();
                                PlaylistItem playItem = new PlaylistItem.Builder()
                                        .file(dao.getStreamInfo().getURL())
                                        .adSchedule(schedule)
                                        .build();

                                if (mPlayerView != null) {
                                    mPlayerView.setVisibility(View.VISIBLE);
                                }
                                // The orientation is freed to follow the sensor only after a
                                // stream loads. From then on, rotating to landscape enters
                                // fullscreen through onConfigurationChanged.
                                unLockFullScreen();
                                // load followed by play starts the new item, and setKeepScreenOn
                                // keeps the display awake while the player view is shown.
                                mPlayerView.load(playItem);
                                mPlayerView.play();
                                mPlayerView.setBackgroundAudio(false);
                                mPlayerView.setKeepScreenOn(true);


                            }
                        }

                        @Override
                        public void onFailure(Call<StreamResultDao> call, Throwable t) {
                            progressBarPlayer.setVisibility(View.GONE);
                            t.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    /**
     * Searches the home data's leagues by id in order and returns the first match. "NOT FOUND"
     * comes back when nothing matches or the list is empty.
     */
    private String getLeagueName(int id) {
        List<SportLeaguesDao> leagueListDao = homeManager.getResultDao().getResult().getLeagues();
        for (int i = 0; i < leagueListDao.size(); i++) {
            if (leagueListDao.get(i).getId() == id) {
                return leagueListDao.get(i).getName();
            }
        }

        return "NOT FOUND";

    }

    /**
     * Fills the schedule pager from the cached home data, or shows the reload view when there is
     * none. setupWithViewPager builds the tabs from the adapter's pages, and tabSetFont then
     * applies the shared font to them.
     */
    private void setHomeData() {
        ScheduleResultDao dao = homeManager.getResultDao();
        if (dao == null) {
            setViewReload();
        } else {
            SchedulePagerAdapter adapter = new SchedulePagerAdapter(getChildFragmentManager(), dao);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            Utils.tabSetFont(tabLayout, fontPPTV);
        }
    }

    /**
     * Passed to MainActivity.setTutorialView. When invoked, it runs setPlay, which now finds the
     * tutorial flag set and goes on to play.
     */
    View.OnClickListener torListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setPlay();
        }
    };

    private void setViewReload() {
        setViewReload(null);
    }

    /**
     * Inflates the reload notice into layoutContent; a null msg keeps the layout's own notice
     * text. The retry button removes this view before calling onHome, so a failed retry replaces
     * the notice instead of adding a second one.
     */
    private void setViewReload(String msg) {
        if (isVisible()) {
            View viewReload = LayoutInflater.from(getActivity()).inflate(R.layout.view_reload, null, false);
            TextView textNotice = (TextView) viewReload.findViewById(R.id.text_notice);
            Button btnReload = (Button) viewReload.findViewById(R.id.btn_reload);

            if (msg != null) {
                textNotice.setText(msg);
            }

            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutContent.removeView(viewReload);
                    onHome();
                }
            });

            layoutContent.addView(viewReload);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
        mTracker.setScreenName(getString(R.string.screen_home));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Called on every resume. It stops early if the data has gone stale or a stream is
        // already playing.
        setPlay();

        // The program names are refreshed only when data is present, because on the first resume
        // the fetch may still be running.
        if (homeManager.getResultDao() != null && homeManager.getResultDao().getResult() != null) {
            tvProgramLive1.setText(homeManager.getResultDao().getResult().getLive1OnAir());
            tvProgramLive2.setText(homeManager.getResultDao().getResult().getLive2OnAir());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        // The pending start-time timer is cancelled so it does not rebuild the previews while the
        // fragment is stopped.
        handler.removeCallbacks(runnable);
        // A stream lookup still pending is dropped; onResume's setPlay asks again.
        if (callGetLive != null) {
            callGetLive.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            dataSchedules = savedInstanceState.getString("DATA");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // dataSchedules is only carried through the "DATA" key. Nothing else in this class reads
        // it.
        outState.putString("DATA", dataSchedules);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the OTP screen's result (code 99) with RESULT_OK. The returned mobile
        // number is stored and the user is marked verified locally before the server update.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setMobile(bundle.getString("mobile"));
            UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setVerifyOtp(true);

            UserInfoDao dao = UserManager.getInstance().getUserDao().getResult().getUserInfoDao();
            // Sends the whole profile back with the new mobile number. The province and favourite
            // team ids go as text only when positive, so 12 becomes "12" and 0 becomes "". The
            // verify flag is sent as 1 or 0.
            HttpManager.getInstance().getService().onUserUpdateInfo(
                    UserManager.getInstance().getUserDao().getResult().getAccessToken(),
                    dao.getFirstName(),
                    dao.getLastName(),
                    dao.getBirthDate(),
                    dao.getGender(),
                    dao.getAddress(),
                    dao.getProvinceId() > 0 ? "" + dao.getProvinceId() : "",
                    dao.getMobile(),
                    dao.getFavTeamId() > 0 ? "" + dao.getFavTeamId() : "",
                    dao.getIdCard(),
                    dao.isVerifyOtp() ? 1 : 0
            ).enqueue(new Callback<UserResultDao>() {
                @Override
                public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
                    if (response.isSuccessful()) {
                        // The server's user data replaces the local copy. goToLive then retries
                        // the stored channel and passes the OTP check if the returned data keeps
                        // the verified flag.
                        UserManager.getInstance().initData(response.body());
                        goToLive(channel);
                    } else {
                        try {
                            // The error body is handed to Utils.ConnectErrorMessage for display;
                            // reading it can throw IOException.
                            Utils.ConnectErrorMessage(getContext(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserResultDao> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }


    private void lockFullScreen() {
        lockFullScreen(false);
    }

    /**
     * With link 1 selected, leaves fullscreen and forces portrait; with link 2, the orientation
     * setRunPlay allowed stays in place. With ShowView true and link 1 selected, it also reruns
     * the match scan after 600 ms. That rerun uses the same logic as onShowPreView but ignores its
     * result, and it does nothing unless the fragment is visible when it fires.
     */
    private void lockFullScreen(boolean ShowView) {
        if (isVisible()) {
            if (btnLink1.isSelected()) {
                if (mPlayerView != null) {
                    mPlayerView.setFullscreen(false, false);
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if (ShowView) {
                if (btnLink1.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisible()) {
                                List<Long> arrTime = new ArrayList<>();
                                List<SportListDao> sportListDao = homeManager.getResultDao().getResult().getMatch();

                                if (!sportListDao.isEmpty()) {
                                    for (int i = 0; i < sportListDao.size(); i++) {
                                        handler.removeCallbacks(runnable);
                                        SportListDao dao = sportListDao.get(i);
                                        if (dao.getResult().isEmpty()) {
                                            if (dao.isOnAir()) {
                                                ivClosePreviewSport.setVisibility(View.VISIBLE);
                                            }
                                            if (dao.getStartIn() == 0) {
                                                showPreviewSportLive(dao);
                                            } else {
                                                long newTime = (dao.getStartIn() * 1000) + loadTime;
                                                long startTime = newTime - System.currentTimeMillis();
                                                if (startTime > 0) {
                                                    arrTime.add(startTime);
                                                } else {
                                                    showPreviewSportLive(dao);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (!arrTime.isEmpty()) {
                                    Collections.sort(arrTime);
                                    handler.postDelayed(runnable, arrTime.get(0));
                                }
                            }
                        }
                    }, 600);
                }
            }
        }
    }

    /**
     * Lets the activity rotate with the sensor. It pairs with lockFullScreen, which forces
     * portrait for link 1.
     */
    private void unLockFullScreen() {
        if (isVisible()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape turns fullscreen on and any other orientation turns it off, so rotating back
        // to portrait exits fullscreen.
        final boolean isFullscreen = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        mPlayerView.setFullscreen(isFullscreen, true);
    }

    @Override
    public void onFullscreen(boolean b) {

    }

    /**
     * Returns false when no player view is bound instead of touching a null view.
     */
    public boolean isFullScreen() {
        return mPlayerView == null ? false : mPlayerView.getFullscreen();
    }

    public void cancelFullScreen() {
        if (mPlayerView != null) {
            mPlayerView.setFullscreen(false, true);
        }
    }
}
