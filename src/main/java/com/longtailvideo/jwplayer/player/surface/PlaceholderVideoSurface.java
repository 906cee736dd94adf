/*
 * Lets video output be taken off screen while the player keeps its place. detachSurface saves the
 * player's position, gives the player a placeholder surface, and tears down the renderer and its
 * layout. restoreSurface later seeks back to that position and rebuilds the renderer through the
 * base class. The surfaceDetached and savedPosition fields, inherited from the base class, link
 * the two calls, so a restore does nothing unless a detach came first. View removal is posted to
 * the main handler.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.media3.exoplayer.video.PlaceholderSurface;

import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.state.PlayerStateHandler;

public final class PlaceholderVideoSurface extends VideoSurfaceHolder {
    public PlaceholderVideoSurface(Context context, JWPlayerView playerView, Handler mainHandler, PlayerStateHandler playerState) {
        super(context, playerView, mainHandler, playerState);
    }

    @Override
    public void restoreSurface() {
        // Only acts after detachSurface has set the flag, so a repeated or unmatched call does
        // nothing.
        if (surfaceDetached) {
            // Restore the saved state
            if (mediaPlayer != null) {
                mediaPlayer.restorePosition(0, savedPosition);
            }

            // Re-create a surface if necessary
            if (renderer == null) {
                createVideoSurface(playerState.config.useTextureView());
            }
            // Reset to -1, the value that marks no saved position, and clear the flag so the base
            // class's prepareSurface may build layouts again.
            savedPosition = -1;
            surfaceDetached = false;
        }
    }

    @Override
    public void detachSurface() {
        if (mediaPlayer != null) {
            surfaceDetached = true;
            // The position is read before the surface is swapped, while the player is still bound
            // to the real output.
            savedPosition = mediaPlayer.getPosition(0);

            // Hand the player a placeholder surface, then release the real one
            this.mediaPlayer.setSurface(PlaceholderSurface.newInstance(context, false));
            releaseSurface();
        }
    }

    private void releaseSurface() {
        // Cleared so that a later preloading prepareSurface hides the new layout until
        // showVideoLayout runs again.
        layoutShown = false;
        View rendererView = null;
        if (renderer != null) {
            renderer.setCallback(null);
            renderer.release();
            // The view is captured here and removed on the main handler below.
            rendererView = renderer.getView();
            renderer = null;
        }
        // An effectively final copy is needed because the lambda below cannot capture the
        // reassigned local.
        final View viewToRemove = rendererView;
        mainHandler.post(() -> {
            // Sometimes this is never initialized
            if (aspectRatioLayout != null) {
                if (viewToRemove != null) {
                    aspectRatioLayout.removeView(viewToRemove);
                }
                playerView.removeView(aspectRatioLayout);
            }
        });
    }

    @Override
    public void onSurfaceRelease(boolean relinquishVideoSurfaceOwnership) {
        // The surface is torn down only when ownership is given up; otherwise the renderer and
        // layout stay in place.
        if (relinquishVideoSurfaceOwnership) {
            releaseSurface();
        }
    }
}
