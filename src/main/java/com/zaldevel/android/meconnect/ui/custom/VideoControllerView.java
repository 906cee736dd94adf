/*
 * Builds a bottom bar of pause, quality and fullscreen buttons, plus a centred spinner, in code,
 * and forwards button taps to the MediaPlayerControl given through setMediaPlayer. Touching the
 * view shows the bar again after hide; the pause and quality buttons stay hidden until the player
 * asks for them. The view keeps three flags that the player reads back and sets: the chosen
 * quality, fullscreen, and whether playback was asked for. setAnchorView lays the whole controller
 * over the player's frame.
 */
package com.zaldevel.android.meconnect.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The controls laid over a video: play/pause, HD/SD quality, fullscreen and a loading spinner.
 * The buttons call the player's MediaPlayerControl.
 */
public class VideoControllerView extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

        void quality();
    }

    /**
     * Null until setMediaPlayer is called; a button tap before that throws NullPointerException.
     */
    private MediaPlayerControl mPlayer;
    private final ImageButton mPauseButton;
    private final TextView mQualityButton;
    private final ImageButton mFullscreenButton;
    private final ProgressBar mProgressBar;
    /**
     * Starts true to match the "HD" label the quality button is given.
     */
    private boolean mQualitySelected = true;
    private boolean mStatePlayer;
    private boolean mFull;

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mPauseButton = new ImageButton(context);
        mPauseButton.setImageResource(android.R.drawable.ic_media_play);
        mPauseButton.setVisibility(GONE);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pause branch switches the icon here; after start the icon stays until
                // setIconPause is called.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    setIconPlay();
                } else {
                    mPlayer.start();
                }
            }
        });
        mQualityButton = new TextView(context);
        mQualityButton.setText("HD");
        mQualityButton.setVisibility(GONE);
        mQualityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and label change before quality() runs, so the player can read the new
                // choice through getQualitySelected during that call.
                mQualitySelected = !mQualitySelected;
                mQualityButton.setText(mQualitySelected ? "HD" : "SD");
                mPlayer.quality();
            }
        });
        mFullscreenButton = new ImageButton(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before toggleFullScreen, so isFull already gives the new state inside
                // that call; setStateFullScreen can put it back in step.
                mFull = !mFull;
                mPlayer.toggleFullScreen();
            }
        });
        bar.addView(mPauseButton);
        bar.addView(mQualityButton);
        bar.addView(mFullscreenButton);
        // The bar is added first, so it is child 0, which hide and onTouchEvent rely on; adding
        // another view before it would make them hide or show that view instead.
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The system MediaController stays hidden; these controls replace it.
     */
    public void setMediaPlayer(MediaPlayerControl player, MediaController mediaController) {
        mPlayer = player;
    }

    public void setAnchorView(FrameLayout anchor) {
        anchor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVisibilityPauseButton() {
        // The pause button is created GONE, so it stays hidden until this is called.
        mPauseButton.setVisibility(VISIBLE);
    }

    /**
     * Hides the buttons until the video is touched.
     */
    public void hide() {
        getChildAt(0).setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Returning true consumes every touch on this view, so views under it do not receive the
        // touch.
        getChildAt(0).setVisibility(VISIBLE);
        return true;
    }

    public void hideProgress() {
        mProgressBar.setVisibility(GONE);
    }

    public void openProgressBar() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void closeProgressBar() {
        mProgressBar.setVisibility(GONE);
    }

    /**
     * Returns the spinner's visibility constant, VISIBLE or GONE as set here, not a progress
     * value.
     */
    public int getProgressBar() {
        return mProgressBar.getVisibility();
    }

    public void setIconPause() {
        mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void setIconPlay() {
        mPauseButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void setQualityVisibility(boolean visible) {
        mQualityButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Whether HD (true) or SD is chosen.
     */
    public boolean getQualitySelected() {
        return mQualitySelected;
    }

    public void setStateFullScreen(boolean full) {
        mFull = full;
    }

    public boolean isFull() {
        return mFull;
    }

    /**
     * Whether playback was asked for, so that a prepared video starts.
     */
    public void setmStatePlayer(boolean state) {
        mStatePlayer = state;
    }

    public boolean getStatePlayer() {
        return mStatePlayer;
    }
}
