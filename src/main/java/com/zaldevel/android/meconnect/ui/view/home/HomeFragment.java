/*
 * Drives the home screen, which plays two live channels in a JW Player child fragment, shows
 * schedule tabs, and can cover the player with a preview card for upcoming sport matches.
 * onCreateView binds the views and attaches the player, then initView wires the clicks and either
 * loads home data through HomeManager or reuses data it already holds. After the load, a one-time
 * tutorial is shown through MainActivity; otherwise setPlay runs. setPlay picks the selected
 * channel: for live 1 it scans the matches, shows a preview and posts the runnable for the next
 * start, or passes through a geo check; live 2 goes straight to the stream. When no stream is
 * cached, setLinkSteam fetches the URL and caches a PlaylistItem with an IMA preroll for that
 * channel. The isStop flag, the shared Handler and the btnLink1 selection tie the lifecycle
 * callbacks, player listeners and preview timer together.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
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

import com.longtailvideo.jwplayer.JWPlayerSupportFragment;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.http.HttpDcsManager;
import com.zaldevel.android.meconnect.ui.manager.http.HttpGeoManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.dao.GeoDao;
import com.zaldevel.android.meconnect.ui.view.dao.GeoResultDao;
import com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao;
import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.SportLiveActivity;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportLeaguesDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.OtpActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Takes no arguments, so nothing has to be restored from fragment arguments when the system
     * recreates it.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * All fields marked BindView are assigned by ButterKnife.bind in onCreateView, and each id
     * must exist in the frament_home layout with the declared type.
     */
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.live_layout)
    FrameLayout liveLayout;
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

    @BindView(R.id.tvLink1)
    TextView tvLink1;
    @BindView(R.id.tvLink2)
    TextView tvLink2;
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
    /**
     * Taken from jwPlayerFragment in initPlayer and kept once set; startPlayer fetches it again if
     * it is still null.
     */
    private JWPlayerView playerView;


    @BindView(R.id.tvProgramLive1)
    TextView tvProgramLive1;
    @BindView(R.id.tvProgramLive2)
    TextView tvProgramLive2;

    /**
     * Created in onCreate rather than with the view, so loaded home data outlives view recreation
     * and initView can skip the network call.
     */
    private HomeManager homeManager;
    /**
     * The latest stream lookup; setPlay cancels it before choosing a channel again, and onDestroy
     * cancels it on teardown.
     */
    private Call<StreamResultDao> callGetLive;

    /**
     * Carried across instance-state save and restore under the key DATA.
     */
    private String dataSchedules = null;
    /**
     * Uses the SAVE_TUTORIAL preferences file, where the int HOME is set to 1 once the home
     * tutorial has been shown.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    private LinkedList<AdBreak> schedule;

    /**
     * The channel from the last goToLive call, kept so onActivityResult can retry the same channel
     * after OTP verification.
     */
    int channel = 1;
    /**
     * Time in milliseconds of the last successful home load; match startIn offsets are counted
     * from it, and reloadMin measures the data's age against it.
     */
    long loadTime = 0;
    /**
     * VAST ad tag that setLinkSteam attaches as the preroll for live 1; adsIma2 is used the same
     * way for live 2.
     */
    String adsIma1 = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/YOUR_AD_NETWORK_CODE/preroll_live1&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    String adsIma2 = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/YOUR_AD_NETWORK_CODE/preroll_live2&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    /**
     * Cached once per channel from a stream lookup, so later plays reload the same item and
     * setLinkSteam runs only while the cache is null.
     */
    PlaylistItem playItemLive1 = null;
    PlaylistItem playItemLive2 = null;

    /**
     * True from onPause until onResume or the next setPlay, and also when a preview blocks live 1;
     * the player's meta and ad-error listeners stop playback while it is set.
     */
    boolean isStop = false;
    private Handler handler;
    /**
     * Posted by the match scan with the delay to the soonest upcoming match; when it fires with
     * live 1 still selected, it clears the card and scans again, which may show the preview that
     * has just become due.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (btnLink1.isSelected()) {
                handler.removeCallbacks(runnable);
                hideLayoutPreviewSportLive();
                onShowPreView();
            }

        }
    };

    /**
     * Child fragment placed in live_layout; initPlayer creates it only when it is still null.
     */
    private JWPlayerSupportFragment jwPlayerFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists, using the context the fragment is attached to.
        homeManager = new HomeManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_home, container, false);
        // Views must be bound before initPlayer, because the player fragment is added into
        // live_layout.
        ButterKnife.bind(this, view);
        initPlayer();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before the handler exists, which works only because the no-argument form
        // passes false and never reaches the branch that posts to the handler.
        lockFullScreen();
        handler = new Handler();
        // The preferences and editor are read and written by onHome and setPlay when deciding
        // whether to show the tutorial.
        sharedpreferences = getContext().getSharedPreferences("SAVE_TUTORIAL", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        initView();

    }

    private void initView() {
        // btnLink1's selected state is the flag that marks live 1 as the current channel; setPlay,
        // lockFullScreen and the runnable all read it, so live 1 is the default.
        layoutSport1.setSelected(true);
        layoutSport2.setSelected(true);
        btnLink1.setSelected(true);
        lockFullScreen();
        btnLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the other channel switches to it and plays; tapping the current one
                // replays only when the player exists and is not PLAYING.
                if (!btnLink1.isSelected()) {
                    setSelectLive1();
                    setPlay();
                } else {
                    if (playerView != null && playerView.getState() != PlayerState.PLAYING) {
                        setSelectLive1();
                        setPlay();
                    }
                }

            }
        });

        btnLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btnLink2.isSelected()) {
                    setSelectLive2();
                    setPlay();
                } else {
                    if (playerView != null && playerView.getState() != PlayerState.PLAYING) {
                        setSelectLive2();
                        setPlay();
                    }
                }

            }
        });

        // Both sport cards open the full sport live screen, passing which card was tapped.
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

        // Closing the preview goes through setRunPlay, which hides the card and starts the
        // selected channel without scanning matches again.
        ivClosePreviewSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRunPlay();
            }
        });
        lockFullScreen();
        // Data already held by homeManager is shown as is, without a reload or an automatic play
        // from here.
        if (homeManager.getResultDao() == null) {
            onHome();
        } else {
            setHomeData();
        }

    }

    /**
     * Reads geo rules for today and tomorrow and blocks live 1 only when a rule is active now and
     * matches the Thai country check. Any HTTP error, result other than "success", network failure
     * or unparsable date falls through to startLive1, so a failed check never blocks playback.
     */
    private void checkGeo() {
        Calendar calendar = Calendar.getInstance();
        Calendar tomorrowCalender = (Calendar) calendar.clone();
        tomorrowCalender.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both days are formatted as yyyy-MM-dd for the request, so the rules cover today and
        // tomorrow in the device's time zone.
        HttpGeoManager.getInstance().getService().getGeo(sdf.format(calendar.getTime()), sdf.format(tomorrowCalender.getTime()), 6).enqueue(new Callback<GeoResultDao>() {
            @Override
            public void onResponse(Call<GeoResultDao> call, Response<GeoResultDao> response) {
                if (response.isSuccessful()) {
                    GeoResultDao geo = response.body();
                    // Each entry is checked in turn; a blocking entry returns and stops the loop.
                    // Live 1 starts once, after every entry has been checked, and also when the
                    // result is not "success".
                    if (geo.getResult().equals("success")) {
                        for (int i = 0; i < geo.getData().size(); i++) {
                            GeoDao dao = geo.getData().get(i);
                            // Start and end carry a time of day; if either fails to parse, only
                            // that entry is skipped and the loop goes on.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                if (sdf.parse(dao.getStart()).getTime() <= System.currentTimeMillis() && sdf.parse(dao.getEnd()).getTime() >= System.currentTimeMillis()) {
                                    if (dao.getMode().equals("Allow")) {
                                        if (!Utils.getInstance().isCountryThailand()) {
                                            // The country list is upper-cased and matched for TH
                                            // anywhere in it, so a list such as sg,th becomes
                                            // SG,TH and matches.
                                            if (dao.getCountryList().toUpperCase().matches("(.*)TH(.*)")) {
                                                android.app.AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title), "สำหรับประเทศไทยเท่านั้น");
                                                alertDialog.show();
                                                return;
                                            }
                                        }
                                    } else {
                                        if (Utils.getInstance().isCountryThailand() && dao.getCountryList().toUpperCase().matches("(.*)TH(.*)")) {
                                            android.app.AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title), "ประเทศไทยไม่สามารถรับชมได้");
                                            alertDialog.show();
                                            return;
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    startLive1();
                } else {
                    try {
                        Log.e("LOG", "response.errorBody().string(): " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("LOG", "onFailure: " + e.toString());
                    }
                    startLive1();
                }
            }

            @Override
            public void onFailure(Call<GeoResultDao> call, Throwable t) {
                Log.e("LOG", "onFailure: " + t.toString());
                startLive1();
            }
        });
    }

    /**
     * Each guard makes a repeated call add no second player fragment and register no second set of
     * listeners.
     */
    private void initPlayer() {
        if (jwPlayerFragment == null) {
            jwPlayerFragment = JWPlayerSupportFragment.newInstance();
            jwPlayerFragment.setFullscreenOnDeviceRotate(false);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.live_layout, jwPlayerFragment);
            ft.commit();
            // Running the transaction now attaches the fragment at once, so getPlayer below
            // returns its view instead of null.
            fm.executePendingTransactions();
        }
        if (playerView == null) {
            playerView = jwPlayerFragment.getPlayer();
            // An ad error that arrives after the screen has been paused or hidden stops the
            // player, so audio does not go on in the background.
            playerView.addOnAdErrorListener(new AdvertisingEvents.OnAdErrorListener() {
                @Override
                public void onAdError(String error, String tag) {
                    if (isStop || !isVisible()) {
                        stopPlayerAndHide();
                    }
                }
            });
            // Metadata is taken as the sign that playback has begun: fullscreen on rotation is
            // allowed, then locked again and playback stopped if the fragment has since been
            // paused or hidden.
            playerView.addOnMetaListener(new VideoPlayerEvents.OnMetaListener() { //Adds meta event listener
                @Override
                public void onMeta(Metadata event) {
                    unLockFullScreen();
                    if (isStop || !isVisible()) {
                        lockFullScreen();
                        stopPlayerAndHide();
                    }
                }
            });
        }

    }

    /**
     * Besides the selected flags, the active button gets the light red background and the other a
     * transparent one; setSelectLive2 is the mirror image.
     */
    private void setSelectLive1() {
        btnLink1.setSelected(true);
        btnLink2.setSelected(false);
        btnLink1.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.holo_red_light));
        btnLink2.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.transparent));
    }

    private void setSelectLive2() {
        btnLink1.setSelected(false);
        btnLink2.setSelected(true);
        btnLink1.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.transparent));
        btnLink2.setBackgroundColor(GetColor.GetColor(getContext(), android.R.color.holo_red_light));
    }

    /**
     * Checks in order: logged in, token valid with user info, OTP verified, country; only when all
     * pass does it open SportLiveActivity. Each failed step shows a dialog or starts the screen
     * that fixes it.
     */
    private void goToLive(final int channel) {
        this.channel = channel;
        if (!UserManager.getInstance().isUserLogin()) {
            android.app.AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title), getString(R.string.alert_not_login));
            alertDialog.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The extras tell LoginActivity the request came from home and which channel
                    // to open afterwards.
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("LOGOUT", true);
                    intent.putExtra("home", true);
                    intent.putExtra("channel", channel);
                    startActivity(intent);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.btn_cancle), null);
            alertDialog.show();
        } else {
            if (!UserManager.getInstance().isTokenExpire() && UserManager.getInstance().getUserDao().getResult().getUserInfoDao() != null) {
                if (!UserManager.getInstance().getUserDao().getResult().getUserInfoDao().isVerifyOtp()) {
                    Intent intent = new Intent(getContext(), OtpActivity.class);
                    // Request code 99 is the one onActivityResult waits for before retrying
                    // goToLive.
                    startActivityForResult(intent, 99);
                } else {
                    if (!Utils.getInstance().isCountryThailand()) {
                        android.app.AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(getContext(), getString(R.string.error_title), getString(R.string.error_country));
                        alertDialog.show();
                    } else {
                        Intent intent = new Intent(getContext(), SportLiveActivity.class);
                        // Any channel other than 1 is sent as 2.
                        intent.putExtra("channel", channel == 1 ? 1 : 2);
                        startActivity(intent);
                    }
                }
            } else {
                // An expired token or missing user info triggers a user refresh, and goToLive runs
                // again from onSuccess, which repeats the checks on the refreshed data.
                UserManager.getInstance().onGetUser(getContext(), new UserManager.OnLoadListener() {
                    @Override
                    public void onSuccess() {
                        goToLive(channel);
                    }
                });
            }
        }
    }

    /**
     * Shows the spinner and loads home data. On success it stamps loadTime and, only while the
     * fragment is still visible, fills the tabs and on-air labels, then either shows the tutorial
     * once or starts playback. Failure shows the reload view.
     */
    private void onHome() {
        progressBar.setVisibility(View.VISIBLE);
        homeManager.onGetHome(new HomeManager.OnLoadListener() {
            @Override
            public void onSuccess() {
                loadTime = System.currentTimeMillis();
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    setHomeData();
                    tvProgramLive1.setText(homeManager.getResultDao().getResult().getLive1OnAir());
                    tvProgramLive2.setText(homeManager.getResultDao().getResult().getLive2OnAir());
                    int isTutorial = sharedpreferences.getInt("HOME", 0);
                    if (isTutorial != 1) {
                        if (isVisible()) {
                            // HOME is committed before the tutorial is shown, so the tutorial
                            // appears at most once even if the user leaves before closing it.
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
                setViewReload();
            }
        });

    }

    /**
     * Returns true when it has started a reload, so setPlay skips the preview and the play step;
     * the reload's success path calls setPlay again. For example, a loadTime 200000 ms in the past
     * exceeds 180000 and reloads.
     */
    private boolean reloadMin() {
        long checkTime = System.currentTimeMillis() - loadTime;
        // reload home data when it is older than 3 minutes
        if (checkTime > 180000L) {
            onHome();
            return true;
        }
        return false;
    }

    private void hideLayoutPreviewSportLive() {
        ivClosePreviewSport.setVisibility(View.GONE);
        previewSportLiveLayout.setVisibility(View.GONE);
        bgPreviewLive.setVisibility(View.GONE);
        layoutSport1.setVisibility(View.GONE);
        layoutSport2.setVisibility(View.GONE);
    }

    /**
     * Only stops and hides the player; the cached playlist items stay, so the next start can reuse
     * them.
     */
    private void stopPlayerAndHide() {
        if (playerView != null) {
            playerView.stop();
            playerView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the fragment is visible. It clears isStop, cancels any stream lookup,
     * then shows the tutorial if HOME is not yet 1, or for live 1 runs the match scan and live 2
     * plays directly.
     */
    private void setPlay() {
        if (isVisible()) {
            isStop = false;
            // Cancelling stops a late reply for the previous choice from loading a stream after
            // the channel has changed.
            if (callGetLive != null) {
                callGetLive.cancel();
            }
            int isTutorial = sharedpreferences.getInt("HOME", 0);
            lockFullScreen();
            // Nothing starts while a tutorial view is on screen; torListener calls setPlay again,
            // which goes on only once getTorView returns null.
            if (((MainActivity) getActivity()).getTorView() == null) {
                if (isTutorial != 1) {
                    if (isVisible()) {
                        lockFullScreen();
                        editor.putInt("HOME", 1);
                        editor.commit();
                        ((MainActivity) getActivity()).setTutorialView(R.layout.view_tutorial_home, torListener);
                    }
                } else {
                    boolean isLiveChannel = btnLink1.isSelected();
                    if (isLiveChannel) {
                        if (!reloadMin()) {
                            hideLayoutPreviewSportLive();
                            // When the scan shows a preview, isStop is set and the player stopped,
                            // so player events arriving later do not resume playback under the
                            // card.
                            if (onShowPreView()) {
                                isStop = true;
                                stopPlayerAndHide();
                            } else {
                                setRunPlay();
                            }
                        }
                    } else {
                        hideLayoutPreviewSportLive();
                        setRunPlay();
                    }
                }
            }
        }
    }

    /**
     * Scans only the matches whose result is empty. A match due now, with startIn 0 or a start
     * already passed, shows its preview and makes this return true; a future match adds its delay.
     * The shortest delay is posted to the runnable. For example, startIn 120 with loadTime 30 s
     * ago gives 120000 + loadTime - now, or 90000 ms.
     */
    private boolean onShowPreView() {
        List<Long> arrTime = new ArrayList<>();

        List<SportListDao> sportListDao = homeManager.getResultDao().getResult().getMatch();
        boolean isStopPlay = false;

        if (!sportListDao.isEmpty()) {
            for (int i = 0; i < sportListDao.size(); i++) {
                // Removing the runnable on each pass means only the post made after the loop is
                // left pending.
                handler.removeCallbacks(runnable);
                SportListDao dao = sportListDao.get(i);
                if (dao.getResult().isEmpty()) {
                    if (dao.isOnAir()) {
                        ivClosePreviewSport.setVisibility(View.VISIBLE);
                    }
                    if (dao.getStartIn() == 0) {
                        if (showPreviewSportLive(dao))
                            isStopPlay = true;
                    } else {
                        // startIn is in seconds counted from loadTime, so a negative remainder
                        // means the start has already passed.
                        long newTime = ((dao.getStartIn() * 1000) + loadTime);
                        long startTime = newTime - System.currentTimeMillis();
                        if (startTime > 0) {
                            arrTime.add(startTime);
                        } else {
                            if (showPreviewSportLive(dao))
                                isStopPlay = true;
                        }

                    }

                    // With a single blocking match on channel id 4, the close button is shown so
                    // the card can be dismissed and live 1 played.
                    if (sportListDao.size() == 1 && isStopPlay && dao.getChannelId() == 4) {
                        ivClosePreviewSport.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        if (!arrTime.isEmpty()) {
            Collections.sort(arrTime);
            handler.postDelayed(runnable, arrTime.get(0));
        }
        // Passing true re-runs the scan after 800 ms, once the orientation lock has taken effect.
        if (isStopPlay)
            lockFullScreen(true);
        return isStopPlay;
    }

    /**
     * Stops the player and shows the card. Channel id 3 fills the first slot, any other channel
     * the second, with the league name and the home versus away teams. Both callers pass only
     * matches with an empty result, so for them it returns true.
     */
    private boolean showPreviewSportLive(SportListDao dao) {
        stopPlayerAndHide();
        previewSportLiveLayout.setVisibility(View.VISIBLE);
        bgPreviewLive.setVisibility(View.VISIBLE);
        boolean isStopPlay = false;
        if (dao.getChannelId() == 3 && dao.getResult().isEmpty()) {
            isStopPlay = true;
            layoutSport1.setVisibility(View.VISIBLE);
            tvLeague1.setText(getLeagueName(dao.getLeagueId()));
            tvTeam1.setText(String.format("%s vs %s", dao.getTeamHome().getName(), dao.getTeamAway().getName()));

        } else if (dao.getResult().isEmpty()) {
            isStopPlay = true;
            layoutSport2.setVisibility(View.VISIBLE);
            tvLeague2.setText(getLeagueName(dao.getLeagueId()));
            tvTeam2.setText(String.format("%s vs %s", dao.getTeamHome().getName(), dao.getTeamAway().getName()));
        }

        return isStopPlay;
    }

    /**
     * Records the analytics action for the chosen channel; only live 1 goes through the geo check,
     * while live 2 starts at once.
     */
    private void setRunPlay() {
        if (isVisible()) {
            hideLayoutPreviewSportLive();
            if (btnLink1.isSelected()) {
                Global.getInstance().setAnalyticSetAction("Live", "Live 1");
                checkGeo();
            } else {
                Global.getInstance().setAnalyticSetAction("Live", "Live 2");
                startLive2();
            }
        }
    }

    /**
     * With no cached item, setLinkSteam fetches one and then calls this method again, so the
     * second pass loads and plays.
     */
    private void startLive1() {
        if (playItemLive1 != null) {
            playerView.load(playItemLive1);
            startPlayer();
        } else {
            setLinkSteam(1);
        }
    }

    private void startLive2() {
        if (playItemLive2 != null) {
            playerView.load(playItemLive2);
            startPlayer();
        } else {
            setLinkSteam(2);
        }
    }

    /**
     * Keeping the screen on stops the device from sleeping during live playback.
     */
    private void startPlayer() {
        if (playerView == null) {
            playerView = jwPlayerFragment.getPlayer();
        }
        playerView.setVisibility(View.VISIBLE);
        playerView.play(true);
        playerView.setKeepScreenOn(true);
    }

    /**
     * Requests the stream with the API key of the given channel and does nothing when the fragment
     * is not visible. A successful reply builds and caches the playlist item and starts that
     * channel; an unsuccessful reply or a failure only hides the spinner.
     */
    private void setLinkSteam(final int liveChannel) {
        if (isVisible()) {
            progressBarPlayer.setVisibility(View.VISIBLE);
            callGetLive = HttpDcsManager.getInstance().getService().onGetLive("mobile", (liveChannel == 1 ? getString(R.string.api_key_live_1) : getString(R.string.api_key_live_2)));
            callGetLive.enqueue(new Callback<StreamResultDao>() {
                @Override
                public void onResponse(Call<StreamResultDao> call, Response<StreamResultDao> response) {

                    progressBarPlayer.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        StreamResultDao dao = response.body();
                        Ad ad = new Ad(AdSource.IMA, (liveChannel == 1 ? adsIma1 : adsIma2));  // Instantiates a new Ad
                        // The break offset pre places this single ad before the stream starts.
                        AdBreak adBreak = new AdBreak("pre", ad); // Creates a new AdBreak
                        LinkedList<AdBreak> schedule = new LinkedList<>(); // Initializes a new schedule array
                        schedule.add(adBreak);
                        if (liveChannel == 1) {
                            // Only live 1's item gets a poster image.
                            playItemLive1 = new PlaylistItem.Builder().file(dao.getStreamInfo().getURL()).adSchedule(schedule).image("http://images.example/live/images/channel-hd.jpg").build();
                            startLive1();
                        } else {
                            playItemLive2 = new PlaylistItem.Builder().file(dao.getStreamInfo().getURL()).adSchedule(schedule).build();
                            startLive2();
                        }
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

    /**
     * Linear search by id that returns the first match, or the text NOT FOUND when no league has
     * that id.
     */
    private String getLeagueName(int id) {
        List<SportLeaguesDao> leagueListDao = homeManager.getResultDao().getResult().getLeagues();
        String name;
        for (int i = 0; i < leagueListDao.size(); i++) {
            if (leagueListDao.get(i).getId() == id) {
                name = leagueListDao.get(i).getName();
                return name;
            }
        }
        name = "NOT FOUND";
        return name;
    }

    /**
     * The adapter uses the child fragment manager, so its page fragments belong to this fragment;
     * with no data, the reload view is shown instead.
     */
    private void setHomeData() {
        ScheduleResultDao dao = homeManager.getResultDao();
        if (dao == null) {
            setViewReload();
            return;
        }
        SchedulePagerAdapter adapter = new SchedulePagerAdapter(getChildFragmentManager(), dao);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        Utils.tabSetFont(tabLayout, MainActivity.FONT_PPTV);

    }

    private void setViewReload() {
        setViewReload(null);
    }

    /**
     * Adds a reload view on top of layoutContent; its button removes the view and calls onHome
     * again. A null msg keeps the layout's own notice text.
     */
    private void setViewReload(String msg) {
        if (isVisible()) {
            final View viewReload = LayoutInflater.from(getActivity()).inflate(R.layout.view_reload, null, false);
            TextView textNotice = (TextView) viewReload.findViewById(R.id.text_notice);
            Button btnReload = (Button) viewReload.findViewById(R.id.btn_reload);
            if (msg != null)
                textNotice.setText(msg);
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

    /**
     * Clearing isStop first lets setPlay restart playback; the stop and hide before it makes the
     * player always start fresh when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        Global.getInstance().setAnalyticSetScreenName("/home");
        if (playerView != null) {
            stopPlayerAndHide();
            setPlay();
        }
        // Refreshes the on-air labels from data already held, without a network call.
        if (homeManager.getResultDao() != null && homeManager.getResultDao().getResult() != null) {
            tvProgramLive1.setText(homeManager.getResultDao().getResult().getLive1OnAir());
            tvProgramLive2.setText(homeManager.getResultDao().getResult().getLive2OnAir());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting isStop makes player events that arrive after pause stop playback as well.
        isStop = true;
        if (playerView != null) {
            stopPlayerAndHide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending preview runnable so it cannot change the card while the fragment is
        // stopped.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callGetLive != null) {
            callGetLive.cancel();
        }
    }

    /**
     * Returns false while no player exists.
     */
    public boolean isFullScreen() {
        return playerView == null ? false : playerView.getFullscreen();
    }

    public void cancelFullScreen() {
        if (playerView != null)
            playerView.setFullscreen(false, true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a non-null state bundle restores DATA, so a first creation leaves dataSchedules
        // null.
        if (savedInstanceState != null) {
            dataSchedules = savedInstanceState.getString("DATA");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("DATA", dataSchedules);
        super.onSaveInstanceState(outState);
    }


    /**
     * Handed to MainActivity.setTutorialView; a click on the tutorial resumes through setPlay.
     */
    View.OnClickListener torListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setPlay();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful OTP screen, started with request 99, retries goToLive with the channel
        // saved in the channel field.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            data.getExtras();
            goToLive(channel);
        }
    }

    private void lockFullScreen() {
        lockFullScreen(false);
    }

    /**
     * While live 1 is selected, it leaves fullscreen, turns off fullscreen on rotation and forces
     * portrait. With b true and the fragment visible, it runs the same match scan as onShowPreView
     * 800 ms later, without a return value, and reposts the runnable for the next match.
     */
    private void lockFullScreen(boolean b) {
        if (btnLink1.isSelected()) {
            if (playerView != null) {
                playerView.setFullscreen(false, false);
            }
            if (jwPlayerFragment != null) {
                jwPlayerFragment.setFullscreenOnDeviceRotate(false);
            }
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        if (isVisible() && b) {
            if (btnLink1.isSelected()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                                    if (dao.getStartIn() == 0)
                                        showPreviewSportLive(dao);
                                    else {
                                        long newTime = ((dao.getStartIn() * 1000) + loadTime);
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
                }, 800);
            }
        }
    }

    /**
     * The reverse of lockFullScreen: rotation may enter fullscreen again and the activity follows
     * the sensor orientation.
     */
    private void unLockFullScreen() {
        if (jwPlayerFragment != null) {
            jwPlayerFragment.setFullscreenOnDeviceRotate(true);
            jwPlayerFragment.onFullscreen(true);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation, while the preview card is visible, portrait and non-fullscreen are
        // forced again.
        if (previewSportLiveLayout.getVisibility() == View.VISIBLE)
            lockFullScreen();
    }


}
