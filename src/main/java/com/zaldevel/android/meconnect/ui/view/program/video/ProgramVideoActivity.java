/*
 * Plays the videos of one program section, either inline in a VideoView driven by a custom
 * controller or in an embedded YouTube player, and lists them in a single-column recycler view.
 * onCreate reads the two parcelable extras, builds the toolbar and views, then fetches the
 * section's videos. The response appends a null trailing row, selects row 0 and passes it to
 * setPlayer, which shows one player layout according to the video type. List clicks, completion,
 * previous/next and quality changes all move the shared playPosition index and call setPlayer
 * again. positionStop carries the playback time across a quality reload into onPrepared.
 */
package com.zaldevel.android.meconnect.ui.view.program.video;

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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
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
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramVideoResultDao;
import com.zaldevel.android.meconnect.ui.view.user.LoginActivity;
import com.zaldevel.android.meconnect.ui.view.user.ProfileActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own listener for list clicks, the custom controller, the MediaPlayer events, and
 * YouTube initialization and playlist events.
 */
public class ProgramVideoActivity extends YouTubeBaseActivity implements ClickListener, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl
        , MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaylistEventListener {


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

    // Normal Player
    private VideoControllerView controller;
    /**
     * Holds the current source. In YouTube mode this is a video id, and in inline mode it is the
     * stream URL. start() reuses it to reload the VideoView.
     */
    private String url;

    // YouTube Player
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Built in setPlayer, with one entry per real list row (the trailing null row is excluded).
     * Each entry is the id of the video in that row, so a list of 3 rows plus the null row yields
     * 3 ids.
     */
    private List<String> list;
    /**
     * Stays null until the first successful YouTube initialization. setPlayer uses that null to
     * choose between initializing the view and loading videos straight into the existing player.
     */
    YouTubePlayer tubePlayer;

    // Play & Pause Video
    private int playPosition = -1, positionStop = -1;

    // Data
    ProgramInfoDao infoDao;
    /**
     * Supplies the toolbar title, the share link, the cover image for the adapter and the ids for
     * the tracked screen name.
     */
    ProgramInfoProgramDao programDao;
    /**
     * Created in initView with no data. The fetch callback fills it, and setPlayer reads the video
     * list back from it.
     */
    ProgramVideoAdapter adapter;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_video);
        // Must run before any bound field is used. Every init method below touches those fields.
        ButterKnife.bind(this);
        Utils.getInstance().setGreyScale(getWindow().getDecorView().getRootView(), true);

        Global global = (Global) getApplication();
        mTracker = global.getDefaultTracker();
        // Default Value
        Bundle bundle = getIntent().getExtras();
        // Its section id keys both the video request and the tracked screen name.
        this.infoDao = bundle.getParcelable("infoDao");
        this.programDao = bundle.getParcelable("programDao");

        // The order matters. initView creates the adapter that the asynchronous callback started
        // by onGetVideo fills.
        initToolbar();
        initView();
        onGetVideo();
    }

    private void initToolbar() {

        toolbar.setContentInsetsAbsolute(0, 0);
        final TextView menuTitle = (TextView) toolbar.findViewById(R.id.ment_title);
        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);

        menuTitle.setText(programDao.getTitle());
        menuRight.setImageResource(R.drawable.ic_share);
        menuRight.setColorFilter(GetColor.GetColor(this, R.color.color_main));

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the title and the share link separated by a spaced newline.
                shareIntent.putExtra(Intent.EXTRA_TEXT, programDao.getTitle() + " \n " + programDao.getShareLink());
                startActivity(Intent.createChooser(shareIntent, "Share to.."));
            }
        });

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

                // If the user is logged in with an expired token, the user is reloaded first and
                // the profile opens only on success. A valid token opens the profile directly, and
                // a user who is not logged in is sent to login.
                if (UserManager.getInstance().isUserLogin()) {
                    if (UserManager.getInstance().isTokenExpire()) {
                        UserManager.getInstance().onGetUser(ProgramVideoActivity.this, new UserManager.OnLoadListener() {
                            @Override
                            public void onSuccess() {
                                startActivity(new Intent(ProgramVideoActivity.this, ProfileActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(ProgramVideoActivity.this, ProfileActivity.class));
                    }

                } else {
                    startActivity(new Intent(ProgramVideoActivity.this, LoginActivity.class));
                }
            }
        });
    }

    private void initView() {

        // Both player areas stay hidden until setPlayer reveals the one that matches the first
        // video's type.
        videoLayout.setVisibility(View.INVISIBLE);
        youTubeLayout.setVisibility(View.INVISIBLE);

        // One span gives a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The platform MediaController is kept hidden. It is handed to the custom controller and
        // attached to the VideoView, and the custom controller anchored to liveLayout is what the
        // user sees.
        final MediaController mediaController = new MediaController(this);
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
        // Starts with a null result. The fetch callback supplies the data through setResultDao.
        adapter = new ProgramVideoAdapter(null, programDao.getTitle(), programDao.getCoverImg(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, category 3, program 12 and section 7 give the screen name
        // "/program/3/12/7".
        mTracker.setScreenName("/program"+"/"+programDao.getCategoryId()+"/"+programDao.getProgramId()+"/"+infoDao.getSectionId());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The YouTube layout is switched only between VISIBLE and INVISIBLE, so the inline
        // player is in use whenever that layout is not VISIBLE.
        if (youTubeLayout.getVisibility() != View.VISIBLE) {
            // Resumes the inline player only. The YouTube player is left alone.
            if (videoView != null)
                videoView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a playing inline video is paused. A video still preparing is left as is.
        if (youTubeLayout.getVisibility() != View.VISIBLE) {
            if (videoView.isPlaying())
                videoView.pause();
        }
    }

    private void setViewReload() {
        setViewReload(null);
    }

    /**
     * Inflates a reload overlay into contentLayout. A null msg keeps the layout's own notice text.
     * Tapping reload removes this overlay and fetches again, so each failed attempt adds exactly
     * one overlay.
     */
    private void setViewReload(String msg) {
        // View Reload
        final View viewReload = LayoutInflater.from(this).inflate(R.layout.view_reload, null);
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

        // The spinner shows for the whole request and is hidden in both the response and the
        // failure callbacks.
        progressBarList.setVisibility(View.VISIBLE);
        HttpManager.getInstance().getService().onGetProgramVideo(infoDao.getSectionId()).enqueue(new Callback<ProgramVideoResultDao>() {
            @Override
            public void onResponse(Call<ProgramVideoResultDao> call, Response<ProgramVideoResultDao> response) {

                progressBarList.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ProgramVideoResultDao videoResultDao = response.body();
                    // Appends a null entry as a trailing non-video row. setPlayer ignores it, the
                    // YouTube id list skips the last index, and onCompletion stops before reaching
                    // it.
                    videoResultDao.getResult().getVideos().add(null);
                    adapter.setResultDao(videoResultDao);
                    // The first video becomes the selection and starts playing.
                    playPosition = 0;
                    setPlayer(0);

                } else {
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

    private void setPlayer(int position) {

        // A null entry is the trailing row, and selecting it does nothing.
        ProgramVideoResultDao.ProgramVideoDao dao = adapter.getResultDao().getResult().getVideos().get(position);
        if (dao != null) {
            // Stops or pauses the inline player before either layout is switched, so audio from
            // the previous video does not carry over.
            pause();
            String tempUrl;
            if (dao.getType().equals(ProgramVideoResultDao.TYPE_YOUTUBE)) {
                controller.hide();
                videoLayout.setVisibility(View.INVISIBLE);
                youTubeLayout.setVisibility(View.VISIBLE);

                // In YouTube mode url holds the video id, and the ids of all real rows are rebuilt
                // on every call.
                tempUrl = dao.getId();
                this.url = tempUrl;
                this.list = new ArrayList<>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemCount() - 1 != i) {
                        list.add(adapter.getResultDao().getResult().getVideos().get(i).getId());
                    }
                }
                // The first YouTube selection starts asynchronous initialization, and
                // onInitializationSuccess then loads the list. Later selections load directly,
                // using loadVideo for a single id or loadVideos with playPosition as the start
                // index.
                if (tubePlayer == null) {
                    youTubePlayer.initialize(getString(R.string.youtube_api_key), this);
                } else {
                    if (list.size() == 1) tubePlayer.loadVideo(list.get(0));
                    else tubePlayer.loadVideos(list, playPosition, position);
                }

            } else {
                if (dao.getType().equals(ProgramVideoResultDao.TYPE_MP4)) {
                    // The HD and SD URLs are each taken from the first resolutions entry if it is
                    // non-null, otherwise from the second when a second entry exists.
                    String tempHD = (dao.getResolutions().get(0).getHd() == null && dao.getResolutions().size() > 1) ? dao.getResolutions().get(1).getHd() : dao.getResolutions().get(0).getHd();
                    String tempSD = (dao.getResolutions().get(0).getSd() == null && dao.getResolutions().size() > 1) ? dao.getResolutions().get(1).getSd() : dao.getResolutions().get(0).getSd();
                    controller.setQualityVisibility(true);
                    // If only one quality exists, the toggle is hidden and the missing URL copies
                    // the other. For example, an HD value of null and an SD value of "a" gives "a"
                    // for both. If both are null they stay null and the check below catches it.
                    if (tempHD == null || tempSD == null) {
                        controller.setQualityVisibility(false);
                        if (tempHD == null)
                            tempHD = tempSD;
                        if (tempSD == null)
                            tempSD = tempHD;
                    }

                    // With no usable URL, an alert is shown and the method returns before the
                    // layouts or url change.
                    if (tempHD == null) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("ไม่พบข้อมูล");
                        alertDialog.setMessage("ไม่พบที่อยู่ลิงค์ กรุณาลองใหม่");
                        alertDialog.setPositiveButton("ตกลง", null);
                        alertDialog.show();
                        return;
                    }

                    // A selected quality means HD. Otherwise SD is used.
                    tempUrl = (controller.getQualitySelected()) ? tempHD : tempSD;
                } else {
                    controller.setQualityVisibility(false);
                    // Types other than YouTube and MP4 play the single URL as given, and the
                    // quality toggle is hidden.
                    tempUrl = dao.getUrl();
                }

                videoLayout.setVisibility(View.VISIBLE);
                youTubeLayout.setVisibility(View.INVISIBLE);

                this.url = tempUrl;
                // This flag tells onPrepared to start playback automatically once the new source
                // is ready.
                controller.setmStatePlayer(true);
                videoView.setVideoURI(Uri.parse(url));
                controller.openProgressBar();
                controller.setIconPause();
                // onPrepared clears the loading spinner, applies any saved seek position and
                // attaches the other MediaPlayer listeners.
                videoView.setOnPreparedListener(this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the inline player's media resources when the activity is torn down.
        if (videoView != null)
            videoView.stopPlayback();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Selecting the row that is already playing is ignored.
        if (playPosition != position) {
            if (videoView != null || videoView.isPlaying()) {
                videoView.pause();
            }

            ProgramVideoAdapter adapter = (ProgramVideoAdapter) recyclerView.getAdapter();
            adapter.setSelect(position);
            this.playPosition = position;
            setPlayer(position);
        }
    }

    @Override
    public void start() {
        // If the VideoView reports it can pause, start is tried first, and the URL is reloaded
        // only if it is still not playing. Otherwise the URL is reloaded right away. An empty or
        // null url shows an alert and resets the controller state.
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
                controller.setmStatePlayer(true);
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
                controller.openProgressBar();
                videoView.setOnPreparedListener(this);
            }

            controller.setIconPause();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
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

        // A visible controller spinner means the source is still loading. In that case playback is
        // stopped instead of paused, which discards the pending load. Otherwise a playing video is
        // paused and any exception from the player is swallowed.
        if (controller.getProgressBar() == View.VISIBLE && videoView != null) {
            controller.setIconPlay();
            videoView.stopPlayback();
            videoView.clearFocus();
            controller.hideProgress();
        } else if (videoView != null) {
            try {
                if (videoView.isPlaying())
                    videoView.pause();
            } catch (Exception ignored) {

            }

        }
    }

    @Override
    public int getDuration() {
        // Reports 0 when there is no view, so the controller can query it safely.
        return (videoView == null) ? 0 : videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (videoView == null) ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return (videoView == null) ? false : videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0. Buffering is shown through onInfo instead of a percentage.
        return 0;
    }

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
        return (controller == null) ? false : controller.isFull();
    }

    @Override
    public void toggleFullScreen() {
        // When the controller reports full, the toolbar and list are hidden. Otherwise they are
        // restored and the screen is forced to portrait for 1500 ms before sensor rotation is
        // allowed again, so the device's current tilt does not flip it straight back.
        if (controller.isFull()) {
            FullScreen();
        } else {
            FullScreenCancel();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 1500);
        }
        // The custom controller belongs to the inline player and is kept hidden while the YouTube
        // layout is showing.
        if (youTubeLayout.getVisibility() == View.VISIBLE) {
            controller.hide();
        }
    }

    @Override
    public void quality() {
        // Saves the current time and reloads the same row with the newly chosen quality.
        // onPrepared then seeks back to the saved time and resets positionStop to -1.
        positionStop = videoView.getCurrentPosition();
        setPlayer(playPosition);
    }

    /**
     * Leaves only the player area on screen, with system bars hidden using sticky immersive mode.
     */
    private void FullScreen() {
        toolbar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void FullScreenCancel() {
        toolbar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void fullCancel() {
        // Sets the controller's state rather than the window directly. The window itself changes
        // through toggleFullScreen.
        controller.setStateFullScreen(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape passes false to the controller and portrait passes true. The window is changed
        // directly only when there is no controller.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (controller != null) controller.setStateFullScreen(false);
            else FullScreen();
        } else {
            if (controller != null) controller.setStateFullScreen(true);
            else FullScreenCancel();
        }

        if (youTubeLayout.getVisibility() == View.VISIBLE) {
            controller.hide();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.e("LOG", "Buffer percent = " + percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("LOG", "onError what = " + what + " || " + extra);
        controller.hide();
        controller.hideProgress();
        // Returning false lets the MediaPlayer go on to call its completion listener, which after
        // prepare is this activity, so an error advances like a finished video.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.e("LOG", "Info what = " + what + " || extra = " + extra);
        // The spinner opens when buffering starts and closes when it ends. Buffer updates are only
        // subscribed once buffering has begun.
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
        // Auto-start happens only when the state flag was set by setPlayer or start.
        if (controller.getStatePlayer()) {
            videoView.start();
        }
        controller.hide();
        controller.hideProgress();

        // A value of -1 means there is no pending seek. A non-negative value comes from a quality
        // switch.
        if (positionStop >= 0) {
            videoView.seekTo(positionStop);
            positionStop = -1;
        }
        // These listeners go onto the prepared MediaPlayer, so they take effect only after the
        // first prepare of each source.
        mp.setOnInfoListener(this);
        mp.setOnErrorListener(this);
        mp.setOnCompletionListener(this);
    }

    @Override
    public void onBackPressed() {
        // While full screen or in landscape, back leaves full screen and forces portrait, then
        // sensor rotation returns after 1000 ms. Only in portrait outside full screen does back
        // close the activity.
        if (isFullScreen() || Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            if (controller != null) {
                fullCancel();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 1000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // This is the number of real rows, excluding the trailing null row. For example, with 3
        // videos the count is 3, so finishing row 1 plays row 2, and finishing row 2 stops because
        // 2 + 1 equals 3.
        int count = adapter.getItemCount() - 1;
        if (playPosition + 1 != count) {
            playPosition++;
            if (videoView.isPlaying())
                videoView.stopPlayback();
            adapter.setSelect(playPosition);
            setPlayer(playPosition);
        }
    }

    /////////////////////////////////////////////

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player is not reloaded, and tubePlayer is only captured on a fresh
        // initialization.
        if (!wasRestored) {
            tubePlayer = youTubePlayer;
            youTubePlayer.setPlaylistEventListener(this);
            // A single id is loaded alone. For a playlist the start index is playPosition and the
            // player's fullscreen button is hidden.
            if (list.size() == 1) {
                tubePlayer.loadVideo(list.get(0));
            } else {
                youTubePlayer.loadVideos(this.list, playPosition, 0);
                youTubePlayer.setShowFullscreenButton(false);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors show the library's dialog, whose result returns to onActivityResult
        // with RECOVERY_DIALOG_REQUEST. Other errors are formatted into a toast.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried whenever the recovery request returns, whatever the result
        // code.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getString(R.string.youtube_api_key), this);
        }
    }


    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The YouTube view serves as the player provider.
        return youTubePlayer;
    }

    /////////////////////////////////////////////

    @Override
    public void onPrevious() {
        // Called from the YouTube playlist. It moves the selection back one row and replays it
        // through setPlayer.
        playPosition--;
        ProgramVideoAdapter adapter = ((ProgramVideoAdapter) recyclerView.getAdapter());
        adapter.setSelect(playPosition);
        setPlayer(playPosition);
    }

    @Override
    public void onNext() {
        // Moves the selection forward one row and replays it through setPlayer.
        playPosition++;
        ProgramVideoAdapter adapter = ((ProgramVideoAdapter) recyclerView.getAdapter());
        adapter.setSelect(playPosition);
        setPlayer(playPosition);
    }

    @Override
    public void onPlaylistEnded() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font settings apply to views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
