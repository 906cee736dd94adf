/*
 * Builds and manages the view that video is drawn into. This is an AspectRatioFrameLayout holding
 * a SurfaceView- or TextureView-backed renderer plus a black overlay, inserted into the player
 * view just after the last AspectRatioFrameLayout child there. Layout work is posted to the main
 * handler. prepareSurface arms a one-count latch, and when the renderer reports its Surface
 * created, the callback waits on that latch until unblockSurface counts it down, then passes the
 * Surface to the media player. onVideoSizeChanged turns the configured stretching mode into the
 * layout's aspect ratio and resize mode, and showVideoLayout ends the hidden state used while
 * preloading.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.VideoSize;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.player.PlayerSurface;
import com.longtailvideo.jwplayer.player.VideoPlayer;
import com.longtailvideo.jwplayer.player.surface.renderer.SurfaceRenderer;
import com.longtailvideo.jwplayer.player.surface.renderer.SurfaceViewRenderer;
import com.longtailvideo.jwplayer.player.surface.renderer.TextureViewRenderer;
import com.longtailvideo.jwplayer.state.PlayerStateHandler;

import java.util.concurrent.CountDownLatch;

/**
 * Holds the video surface for the media player,
 * backed by either a SurfaceView or a TextureView
 */

public class VideoSurfaceHolder implements PlayerSurface.Holder {
    /**
     * Used to construct every view this holder creates.
     */
    protected final Context context;

    protected final PlayerStateHandler playerState;
    protected final Handler mainHandler;
    protected final JWPlayerView playerView;
    // Surface display objects
    protected SurfaceRenderer renderer;
    /**
     * Black view stacked above the renderer inside the same layout; setOverlayVisibility toggles
     * it to cover or reveal the video.
     */
    private View overlayView;
    protected AspectRatioFrameLayout aspectRatioLayout;
    protected VideoPlayer mediaPlayer;
    /**
     * Latch that holds back the surface hand-over until unblockSurface() is called
     */
    CountDownLatch surfaceLatch;
    /**
     * Set by subclasses while the surface is detached; prepareSurface builds nothing while it is
     * true.
     */
    protected boolean surfaceDetached;
    /**
     * -1 means no position is saved.
     */
    protected int savedPosition = -1;

    /**
     * Once true, a preloading prepareSurface no longer hides the new layout.
     */
    boolean layoutShown = false;

    /** Callback that hands the renderer's Surface to the media player once it is created */
    private SurfaceCallback surfaceCallback = new SurfaceCallback() {
        @Override
        public final void onSurfaceCreated() {
            try {
                if (surfaceLatch != null) {
                    // Blocks the thread running this callback until unblockSurface counts the
                    // latch down, so the Surface reaches the player only after that call.
                    surfaceLatch.await();
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(renderer.getSurface());
                        // Surface.setFrameRate exists only from API 30, hence the version check; a
                        // rate of 0 states no preferred frame rate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 30
                            renderer.getSurface().setFrameRate(0, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // On interruption the hand-over is skipped and the trace is only printed.
                e.printStackTrace();
            }
        }

        @Override
        public final void onSurfaceDestroyed() {
            if (mediaPlayer != null) {
                // The player drops its reference to a Surface that no longer exists.
                mediaPlayer.setSurface(null);
            }
        }
    };

    public VideoSurfaceHolder(Context context, JWPlayerView playerView, Handler mainHandler, PlayerStateHandler playerState) {
        this.context = context;
        this.playerView = playerView;
        this.mainHandler = mainHandler;
        this.playerState = playerState;
    }

    @Override
    public final void setVideoPlayer(VideoPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** Creates the video layout on the main thread unless the surface is detached */
    @Override
    public final void prepareSurface(boolean isPreloading) {
        // A fresh latch on every call, so each prepare needs its own unblockSurface before the
        // created-callback can hand over the Surface.
        surfaceLatch = new CountDownLatch(1);
        // Builds when no renderer exists yet, or on every call when TextureView is configured, and
        // never while detached. For example, with SurfaceView and a renderer already present, the
        // existing one is reused.
        if ((renderer == null || playerState.config.useTextureView()) && !surfaceDetached) {
            // Read on the calling thread so the posted task uses the setting as it was at call
            // time.
            boolean useTextureView = playerState.config.useTextureView();
            mainHandler.post(() -> {
                int videoHolderIndex = -1;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                // Drops the previous layout before a new one takes its place.
                playerView.removeView(aspectRatioLayout);

                aspectRatioLayout = new AspectRatioFrameLayout(context);
                aspectRatioLayout.setLayoutParams(params);
                renderer = useTextureView ? new TextureViewRenderer(context) : new SurfaceViewRenderer(context);
                renderer.getView().setLayoutParams(params);
                renderer.setCallback(surfaceCallback);
                overlayView = new View(context);
                overlayView.setBackgroundColor(Color.BLACK);
                overlayView.setLayoutParams(params);
                aspectRatioLayout.addView(renderer.getView());
                aspectRatioLayout.addView(overlayView);
                // Finds the last AspectRatioFrameLayout child, or -1 if none. Children [X, layout,
                // Y] give index 1, so the new layout goes in at 2; with none it goes in at 0.
                for (int i = 0; i < playerView.getChildCount(); i++) {
                    if (playerView.getChildAt(i) instanceof AspectRatioFrameLayout) {
                        videoHolderIndex = i;
                    }
                }
                // Keep the layout hidden while preloading until it is shown
                if (isPreloading && !layoutShown) {
                    aspectRatioLayout.setVisibility(View.GONE);
                }
                playerView.addView(aspectRatioLayout, videoHolderIndex + 1);
            });
        }
    }

    /**
     * Same build as prepareSurface but unconditional and without arming a new latch; subclasses
     * use it to re-create the renderer after a detach.
     */
    protected final void createVideoSurface(final boolean useTextureView) {
        mainHandler.post(() -> {
            // Get a reference to the place we will insert video
            int videoHolderIndex = -1;
            // Center the view
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            // Remove the previous video layout
            playerView.removeView(aspectRatioLayout);

            // Place video surface inside aspect ratio layout (which maintains view aspect ratio when screen size changes)
            aspectRatioLayout = new AspectRatioFrameLayout(context);
            aspectRatioLayout.setLayoutParams(params);
            renderer = useTextureView ? new TextureViewRenderer(context) : new SurfaceViewRenderer(context);
            // Ensure that surfaceCallback is called when Surface is ready
            renderer.getView().setLayoutParams(params);
            renderer.setCallback(surfaceCallback);
            // Black overlay placed above the video view
            overlayView = new View(context);
            overlayView.setBackgroundColor(Color.BLACK);
            overlayView.setLayoutParams(params);
            aspectRatioLayout.addView(renderer.getView());
            aspectRatioLayout.addView(overlayView);
            // Find the index of the last aspect ratio layout already in the player view
            for (int i = 0; i < playerView.getChildCount(); i++) {
                if (playerView.getChildAt(i) instanceof AspectRatioFrameLayout) {
                    videoHolderIndex = i;
                }
            }
            if (false && !layoutShown) {
                aspectRatioLayout.setVisibility(View.GONE);
            }
            playerView.addView(aspectRatioLayout, videoHolderIndex + 1);
        });
    }

    @Override
    public void onSurfaceRelease(boolean shouldUseTextureView) {
        // Intentionally empty
    }

    @Override
    public final void unblockSurface() {
        // Must follow prepareSurface, which creates the latch; releases the created-callback
        // waiting in await.
        surfaceLatch.countDown();
    }

    @Override
    public final void attachSurface() {
        // Local copy so the null check and the use below see the same renderer even if the field
        // is reassigned meanwhile.
        SurfaceRenderer renderer = this.renderer;
        if (renderer != null) {
            Surface surface = renderer.getSurface();
            // Only a valid Surface is handed over, so calling this before the renderer's Surface
            // exists does nothing.
            if (surface != null && surface.isValid()) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void restoreSurface() {
        // Intentionally empty
    }

    @Override
    public void detachSurface() {
        // Intentionally empty for main one
    }

    @Override
    public final void onVideoSizeChanged(androidx.media3.common.VideoSize videoSize) {
        int width = videoSize.width;
        int height = videoSize.height;
        int unappliedRotation = videoSize.unappliedRotationDegrees;
        float pixelWidthToHeight = videoSize.pixelWidthHeightRatio;

        // Width times pixel ratio over height. 1920x1080 with ratio 1.0 gives about 1.778. A zero
        // dimension yields 0 instead of infinity or NaN.
        float videoAspectRatio = (height == 0 || width == 0) ? 0 : (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height;

        String stretching = playerState.config.getStretching();
        // Stretching must not be null, since a switch on a null String throws; any unlisted value
        // leaves the layout unchanged.
        switch (stretching) {
            // Zoom keeps the ratio and fills the view, cropping the overflow.
            case "fill":
                mainHandler.post(() -> {
                    aspectRatioLayout.setAspectRatio(videoAspectRatio);
                    aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                });
                break;
            // Fit keeps the whole frame visible, leaving bars where the view's shape differs.
            case "uniform":
            case "none":
                mainHandler.post(() -> {
                    aspectRatioLayout.setAspectRatio(videoAspectRatio);
                    aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                });
                break;
            // Fill stretches to the view and ignores the ratio, so none is set.
            case "exactfit":
                mainHandler.post(() -> {
                    aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                });
                break;
        }
    }

    @Override
    public final void setOverlayVisibility(int visible) {
        // Posted to the main handler; does nothing if no layout has been built yet.
        mainHandler.post(() -> {
            if (overlayView != null) {
                overlayView.setVisibility(visible);
            }
        });
    }

    @Override
    public final void showVideoLayout() {
        layoutShown = true;
        // Unlike the other view changes here, visibility is set directly, not posted.
        if (aspectRatioLayout != null) {
            aspectRatioLayout.setVisibility(View.VISIBLE);
        }
    }
}
