/*
 * Plays the videos of one sport program section, fetched by section id through Retrofit, using
 * either an Android VideoView for MP4 or direct URLs or an embedded YouTube player for YouTube
 * ids. onCreate unwraps the section from the intent and sets up the toolbar and views, then
 * onGetVideo fills the adapter and calls setPlayer for index 0. setPlayer reveals one player
 * layout and loads the chosen item. playPosition, url, list and positionStop are shared between
 * setPlayer, the VideoControllerView callbacks (start, pause, quality, onNext, onPrevious) and the
 * MediaPlayer listeners. The visibility of youTubeLayout doubles as the flag for which player is
 * active.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.custom.VideoControllerView;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramVideoResultDao;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.dao.SportHighlightDao;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.ProfileActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Extends YouTubeBaseActivity because a YouTubePlayerView must be hosted by one, and implements
 * MediaPlayerControl itself so the custom controller's buttons call straight back into the methods
 * below.
 */
public class SportProgramVideoActivity extends YouTubeBaseActivity implements ClickListener, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaylistEventListener {

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar_list)
    ProgressBar progressBarList;
    @BindView(R.id.live_layout)
    FrameLayout liveLayout;
    @BindView(R.id.video_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.youtube_layout)
    RelativeLayout youTubeLayout;
    @BindView(R.id.youtube_view)
    YouTubePlayerView youTubePlayer;
    @BindView(R.id.text_notice_null)
    TextView textNoticeNull;
    /**
     * Request code for the YouTube recovery dialog; onActivityResult matches it to retry player
     * initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private VideoControllerView controller;
    SportProgramVideoAdapter adapter;
    /**
     * Index of the current item in the adapter's list; stays -1 until the first response arrives,
     * and onItemClick compares clicks against it.
     */
    private int playPosition = -1;
    /**
     * The in-flight section request, kept so onDestroy can cancel it; every onGetVideo call
     * replaces it.
     */
    private Call<ProgramVideoResultDao> call;
    /**
     * Last link handed to a player: a stream URL on the VideoView side, a video id on the YouTube
     * side; start() refuses to play when it is null or empty.
     */
    private String url;
    @BindView(R.id.layoutDetail)
    LinearLayout layoutDetail;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.tvDetail)
    TextView tvDetail;

    /**
     * Playback position in milliseconds to restore after a quality switch; -1 means no pending
     * seek, and onPrepared consumes it and resets it to -1.
     */
    private int positionStop = -1;
    SportHighlightDao dao;
    /**
     * YouTube ids rebuilt by setPlayer and read later by onInitializationSuccess, so setPlayer
     * must fill it before calling initialize.
     */
    private List<String> list;
    /**
     * Null until the first YouTube initialization succeeds; setPlayer uses that to choose between
     * initializing and loading directly.
     */
    YouTubePlayer tubePlayer;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_video);
        ButterKnife.bind(this);

        Utils.getInstance().setGreyScale(getWindow().getDecorView().getRootView(), true);

        Global global = (Global) getApplication();
        mTracker = global.getDefaultTracker();

        // The intent extras must carry a Parcels-wrapped SportHighlightDao under "dao". It is
        // unwrapped before initToolbar and initView because both read it, and onGetVideo runs last
        // because it needs the adapter built in initView.
        dao = (SportHighlightDao) Parcels.unwrap(getIntent().getExtras().getParcelable("dao"));
        initToolbar();
        initView();
        onGetVideo();
    }

    private void initToolbar() {

        // Removes the toolbar's default start and end insets so the custom title and icons reach
        // the edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        TextView menuTitle = (TextView) toolbar.findViewById(R.id.ment_title);
        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);
        menuTitle.setText(dao.getProgram().getTitle());

        menuRight.setImageResource(R.drawable.ic_share);
        menuRight.setColorFilter(GetColor.GetColor(this, R.color.color_main));
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, dao.getProgram().getTitle() + " \n " + dao.getProgram().getCoverImg());
                startActivity(Intent.createChooser(shareIntent, "Share to.."));
            }
        });
        // The share listener stays wired, but the button is hidden here.
        menuRight.setVisibility(View.GONE);
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ImageView menuRight2 = (ImageView) toolbar.findViewById(R.id.menu_right_2);
        menuRight2.setImageResource(R.drawable.icon_profile);
        menuRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Logged-out users go to login. Logged-in users with an expired token have their
                // user reloaded first and reach the profile only in onSuccess. Everyone else opens
                // the profile directly.
                if (UserManager.getInstance().isUserLogin()) {
                    if (UserManager.getInstance().isTokenExpire()) {
                        UserManager.getInstance().onGetUser(SportProgramVideoActivity.this, new UserManager.OnLoadListener() {
                            @Override
                            public void onSuccess() {
                                startActivity(new Intent(SportProgramVideoActivity.this, ProfileActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(SportProgramVideoActivity.this, ProfileActivity.class));
                    }
                } else {
                    startActivity(new Intent(SportProgramVideoActivity.this, LoginActivity.class));
                }

            }
        });

    }

    private void initView() {
        // Both player layouts start INVISIBLE rather than GONE until setPlayer picks one; onResume
        // and onStop read youTubeLayout's INVISIBLE state as the video side being active.
        videoLayout.setVisibility(View.INVISIBLE);
        youTubeLayout.setVisibility(View.INVISIBLE);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The platform MediaController is hidden and anchored under the custom
        // VideoControllerView, which is the visible control bar and reports user actions back to
        // this activity through setMediaPlayer.
        MediaController mediaController = new MediaController(this);
        mediaController.hide();
        mediaController.setVisibility(View.GONE);
        controller = new VideoControllerView(this);
        controller.setMediaPlayer(this, mediaController);
        controller.setAnchorView(liveLayout);
        controller.setVisibilityPauseButton();
        mediaController.setAnchorView(controller);
        videoView.setEnabled(false);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        // The adapter starts without results; onGetVideo supplies them through setResultDao, and
        // setPlayer reads the video list back through getResultDao.
        adapter = new SportProgramVideoAdapter(null, dao.getProgram().getTitle(), dao.getProgram().getCoverImg(), this);
        recyclerView.setAdapter(adapter);
        // The list is hidden, and the detail panel shows the program title and the section name
        // instead.
        recyclerView.setVisibility(View.GONE);
        layoutDetail.setVisibility(View.VISIBLE);


        tvHeader.setText(dao.getProgram().getTitle());
        tvDetail.setText(dao.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen name is built from category, program and section ids, for example
        // "/program/3/17/42" for category 3, program 17 and section 42.
        Global.getInstance().setAnalyticSetScreenName("/program/" + dao.getProgram().getCategoryId() + "/" + dao.getProgram().getProgramId() + "/" + dao.getSectionId());
        // INVISIBLE here means the VideoView side is active, since setPlayer only toggles between
        // VISIBLE and INVISIBLE.
        if (youTubeLayout.getVisibility() == View.INVISIBLE) {
            if (videoView != null) {
                videoView.resume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the VideoView side is paused, and only while it is playing; the YouTube side is not
        // touched here.
        if (youTubeLayout.getVisibility() == View.INVISIBLE) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    private void setViewReload() {
        setViewReload(null);
    }

    /**
     * Each failure inflates a new reload view into contentLayout. Its button removes that view and
     * retries the fetch, and a null msg keeps the layout's default notice text.
     */
    private void setViewReload(String msg) {

        View viewReload = LayoutInflater.from(this).inflate(R.layout.view_reload, null);
        TextView textNotice = (TextView) viewReload.findViewById(R.id.text_notice);
        Button btnReload = (Button) viewReload.findViewById(R.id.btn_reload);
        if (msg != null) {
            textNotice.setText(msg);
        }
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.removeView(viewReload);
                onGetVideo();
            }
        });
        contentLayout.addView(viewReload);
    }

    private void onGetVideo() {

        // The progress bar stays visible for the whole request and is hidden in both callbacks
        // before anything else happens.
        progressBarList.setVisibility(View.VISIBLE);
        call = HttpManager.getInstance().getService().onGetProgramVideo(dao.getSectionId());
        call.enqueue(new Callback<ProgramVideoResultDao>() {
            @Override
            public void onResponse(Call<ProgramVideoResultDao> call, Response<ProgramVideoResultDao> response) {
                progressBarList.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ProgramVideoResultDao videoResultDao = response.body();
                    // A null entry is appended after the fetched videos before they reach the
                    // adapter. setPlayer does nothing for a null entry, and both the YouTube id
                    // list and onCompletion leave out the last item, so 3 fetched videos make 4
                    // entries.
                    videoResultDao.getResult().getVideos().add(null);
                    adapter.setResultDao(videoResultDao);
                    playPosition = 0;
                    // The first video starts automatically once the list is in place.
                    setPlayer(playPosition);
                } else {
                    // A non-successful HTTP status gets the same reload view as a network failure.
                    setViewReload();
                }
            }

            @Override
            public void onFailure(Call<ProgramVideoResultDao> call, Throwable t) {
                progressBarList.setVisibility(View.GONE);
                setViewReload();
            }
        });
    }

    /**
     * Loads the item at position into one of the two players and does nothing for a null entry.
     * The local dao shadows the activity's dao field. pause() runs first so the previous VideoView
     * playback stops before a new item or quality is loaded.
     */
    private void setPlayer(int position) {

        String link = "";
        ProgramVideoResultDao.ProgramVideoDao dao = adapter.getResultDao().getResult().getVideos().get(position);

        if (dao != null) {
            pause();
            // YouTube items hide the custom controller and store the video id in url; the
            // VideoView side is only made invisible, not stopped beyond the pause above.
            if (dao.getType().equals(ProgramVideoResultDao.TYPE_YOUTUBE)) {
                controller.hide();
                videoLayout.setVisibility(View.INVISIBLE);
                youTubeLayout.setVisibility(View.VISIBLE);
                url = link = dao.getId();
                list = new ArrayList<>();
                // Every item except the trailing null slot adds its video's id, so list size is
                // item count minus 1; for example, 4 items give 3 ids.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemCount() - 1 != i) {
                        list.add(adapter.getResultDao().getResult().getVideos().get(i).getId());
                    }
                }

                if (tubePlayer == null) {
                    // Initialization is asynchronous; the result arrives in
                    // onInitializationSuccess or onInitializationFailure, which loads from list.
                    youTubePlayer.initialize(getString(R.string.youtube_api_key), this);
                } else {
                    // A single id is played with loadVideo; more ids are loaded as a playlist
                    // whose start index is playPosition.
                    if (list.size() == 1) {
                        tubePlayer.loadVideo(list.get(0));
                    } else {
                        tubePlayer.loadVideos(list, playPosition, position);
                    }
                }
            } else {
                if (dao.getType().equals(ProgramVideoResultDao.TYPE_MP4)) {

                    String urlHd, urlSd;
                    // Each URL is taken from resolution 0 and falls back to resolution 1 if it is
                    // null and a second resolution entry exists.
                    if (dao.getResolutions().get(0).getHd() == null && dao.getResolutions().size() > 1) {
                        urlHd = dao.getResolutions().get(1).getHd();
                    } else {
                        urlHd = dao.getResolutions().get(0).getHd();
                    }

                    if (dao.getResolutions().get(0).getSd() == null && dao.getResolutions().size() > 1) {
                        urlSd = dao.getResolutions().get(1).getSd();
                    } else {
                        urlSd = dao.getResolutions().get(0).getSd();
                    }
                    // The quality toggle stays visible only when both URLs were found. If one is
                    // missing, the other fills both and the toggle is hidden. Example: resolutions
                    // [{hd null, sd "a"}, {hd "b"}] give urlHd "b" from entry 1 and urlSd "a", so
                    // the toggle stays visible.
                    controller.setQualityVisibility(true);
                    if (urlHd != null && urlSd != null) {
                    } else {
                        controller.setQualityVisibility(false);
                        if (urlHd == null) {
                            urlHd = urlSd;
                        }
                        if (urlSd == null) {
                            urlSd = urlHd;
                        }
                    }

                    // urlHd can only be null here when both URLs were null; an alert is shown and
                    // the method returns, leaving layouts, url and the player untouched.
                    if (urlHd == null) {
                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
                        alertDialog.setTitle("ไม่พบข้อมูล");
                        alertDialog.setMessage("ไม่พบที่อยู่ลิงค์ กรุณาลองใหม่");
                        alertDialog.setPositiveButton("ตกลง", null);
                        alertDialog.show();
                        return;
                    }

                    // The controller's current quality choice picks the link; quality() re-enters
                    // here with positionStop set so playback resumes where it was.
                    if (controller.getQualitySelected()) {
                        link = urlHd;
                    } else {
                        link = urlSd;
                    }

                } else {
                    // Types other than YouTube and MP4 play their single url with no quality
                    // choice.
                    controller.setQualityVisibility(false);
                    link = dao.getUrl();
                }

                videoLayout.setVisibility(View.VISIBLE);
                youTubeLayout.setVisibility(View.INVISIBLE);
                url = link;
                // Setting mStatePlayer true is what makes onPrepared start playback. The prepared
                // listener is registered after setVideoURI, and preparation completes
                // asynchronously, so onPrepared still receives the event.
                controller.setmStatePlayer(true);
                videoView.setVideoURI(Uri.parse(url));
                controller.openProgressBar();
                controller.setIconPause();
                videoView.setOnPreparedListener(this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Stops playback so the VideoView releases its player, and cancels the section request
            // if one was made.
            videoView.stopPlayback();
        }

        if (call != null) {
            call.cancel();
        }

    }

    @Override
    public void onItemClick(View v, int position) {
        // A click on the item already playing is ignored.
        if (playPosition != position) {
            if (videoView != null || videoView.isPlaying()) {
                videoView.pause();
            }

            ((SportProgramVideoAdapter) recyclerView.getAdapter()).setSelect(position);
            playPosition = position;
            setPlayer(position);
        }
    }


    @Override
    public void start() {
        // With a url present, playback is resumed first. If the VideoView is still not playing,
        // for example after pause() has called stopPlayback, the url is opened again and started.
        if (url != null && !url.isEmpty()) {
            if (videoView.canPause()) {
                videoView.start();
                controller.hideProgress();
                if (!videoView.isPlaying()) {
                    controller.setmStatePlayer(true);
                    videoView.setVideoURI(Uri.parse(url));
                    videoView.start();
                    controller.openProgressBar();
                    videoView.setOnPreparedListener(this);
                }
            } else {

                // When the VideoView cannot pause, the url is always reopened from the start.
                controller.setmStatePlayer(true);
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
                controller.openProgressBar();
                videoView.setOnPreparedListener(this);
            }

            controller.setIconPause();
        } else {
            // Without a url, an alert is shown and the controller's play state and progress
            // indicator are cleared.
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle("ไม่พบข้อมูล");
            alertDialog.setMessage("ไม่พบที่อยู่ลิงค์ กรุณาลองใหม่");
            alertDialog.setPositiveButton("ตกลง", null);
            alertDialog.show();
            controller.setmStatePlayer(false);
            controller.hideProgress();
        }
    }

    @Override
    public void pause() {
        // When controller.getProgressBar() returns 0, playback is stopped entirely and the icon
        // set to play, so the next start() has to reopen the url. Otherwise playback is only
        // paused, and any exception from the state check is ignored.
        if (controller.getProgressBar() == 0 && videoView != null) {
            controller.setIconPlay();
            videoView.stopPlayback();
            videoView.clearFocus();
            controller.hideProgress();
        } else if (videoView != null) {
            try {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when there is no VideoView, so the controller can poll position at any time.
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        videoView.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Reported as true for every source, so the controller always enables pause and seeking.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        // Returns false when there is no controller, which keeps onBackPressed working during
        // early lifecycle.
        return controller == null ? false : controller.isFull();
    }

    @Override
    public void toggleFullScreen() {
        // When controller.isFull() is true the window enters full screen; otherwise it leaves full
        // screen, locks to portrait, and after 1500 ms hands orientation back to the sensor so the
        // device can rotate freely again.
        if (controller.isFull()) {
            FullScreen();
        } else {
            FullScreenCancel();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 1500);
        }

        // The custom controller stays hidden while the YouTube player is shown.
        if (youTubeLayout.getVisibility() == View.VISIBLE) {
            controller.hide();
        }
    }

    @Override
    public void quality() {
        // Saves the current position and reloads the same item so setPlayer picks the newly
        // selected quality; onPrepared then seeks back to the saved position.
        positionStop = videoView.getCurrentPosition();
        setPlayer(playPosition);
    }

    /**
     * Hides the toolbar and the list and detail container, and sets the window and system UI flags
     * for immersive full screen.
     */
    private void FullScreen() {
        toolbar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    private void FullScreenCancel() {
        toolbar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 0 clears every system UI flag that FullScreen set.
        getWindow().getDecorView().setSystemUiVisibility(0);


    }

    /**
     * Reports full screen as cancelled to the controller, the same call onConfigurationChanged
     * makes for portrait.
     */
    public void fullCancel() {
        controller.setStateFullScreen(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape tells the controller false and portrait tells it true; only when there is no
        // controller does the window change directly here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (controller != null) {
                controller.setStateFullScreen(false);
            } else {
                FullScreen();
            }
        } else {
            if (controller != null) {
                controller.setStateFullScreen(true);
            } else {
                FullScreenCancel();
            }
        }

        if (youTubeLayout.getVisibility() == View.VISIBLE) {
            controller.hide();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only logs; this listener is registered when buffering starts in onInfo.
        Log.e("LOG", "Buffer percent = " + percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("LOG", "onError what = " + what + " || " + extra);
        controller.hide();
        controller.hideProgress();
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.e("LOG", "Info what = " + what + " || extra = " + extra);
        // Buffering start also registers the buffering update listener and shows the progress
        // indicator; buffering end hides it.
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            mp.setOnBufferingUpdateListener(this);
            controller.openProgressBar();
        } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
            controller.closeProgressBar();
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts only if the controller's play state is set, which setPlayer and start() do before
        // loading a URI.
        if (controller.getStatePlayer()) {
            videoView.start();
        }

        controller.hide();
        controller.hideProgress();
        // A pending quality-switch position is applied once and then cleared.
        if (positionStop >= 0) {
            videoView.seekTo(positionStop);
            positionStop = -1;
        }
        // Info, error and completion listeners are attached on every preparation, so they follow
        // each newly loaded video.
        mp.setOnInfoListener(this);
        mp.setOnErrorListener(this);
        mp.setOnCompletionListener(this);
    }

    @Override
    public void onBackPressed() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Back leaves the screen only in portrait
        // outside full screen; otherwise it cancels full screen, locks to portrait, and after 1000
        // ms returns orientation to the sensor.
        if (!isFullScreen() && 2 != getResources().getConfiguration().orientation) {
            super.onBackPressed();
        } else {
            if (controller != null) {
                fullCancel();
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 1000);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Auto-advance stops before the last adapter item. With 4 items count is 3, so finishing
        // position 1 moves to 2, while finishing position 2 stops because 2 + 1 equals 3.
        int count = adapter.getItemCount() - 1;

        if (playPosition + 1 != count) {
            playPosition++;
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            adapter.setSelect(playPosition);
            setPlayer(playPosition);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // When the player was restored, nothing is loaded and tubePlayer stays as it was.
        if (!wasRestored) {
            tubePlayer = youTubePlayer;
            youTubePlayer.setPlaylistEventListener(this);
            if (list.size() == 1) {
                tubePlayer.loadVideo(list.get(0));
            } else {
                // The playlist starts at index playPosition with a start time of 0; the fullscreen
                // button is hidden only for playlists.
                youTubePlayer.loadVideos(list, playPosition, 0);
                youTubePlayer.setShowFullscreenButton(false);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors show the YouTube error dialog under RECOVERY_DIALOG_REQUEST; other
        // errors show a toast built from the error_player format string.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(SportProgramVideoActivity.this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried whenever the recovery dialog returns, whatever its resultCode.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(getString(R.string.youtube_api_key), this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // YouTubePlayerView is itself the Provider used for initialization.
        return youTubePlayer;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy's font handling applies to this activity's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPrevious() {
        // Moves one item back, updates the adapter's selection and loads that item.
        playPosition--;
        ((SportProgramVideoAdapter) recyclerView.getAdapter()).setSelect(playPosition);
        setPlayer(playPosition);
    }

    @Override
    public void onNext() {
        // Moves one item forward, updates the adapter's selection and loads that item.
        playPosition++;
        ((SportProgramVideoAdapter) recyclerView.getAdapter()).setSelect(playPosition);
        setPlayer(playPosition);
    }

    @Override
    public void onPlaylistEnded() {

    }
}
