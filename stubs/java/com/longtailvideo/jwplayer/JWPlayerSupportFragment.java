// Stand-in for the unserved JW Player 3 SDK: the fragment that holds a JWPlayerView.
package com.longtailvideo.jwplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class JWPlayerSupportFragment extends Fragment {
    private JWPlayerView player;

    public static JWPlayerSupportFragment newInstance() {
        return new JWPlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new JWPlayerView(inflater.getContext());
        return player;
    }

    public JWPlayerView getPlayer() {
        return player;
    }

    public void onFullscreen(boolean fullscreen) {
        if (player != null) player.setFullscreen(fullscreen, true);
    }

    /**
     * Ignored here, so rotation never changes fullscreen, unlike the SDK, where this makes
     * landscape rotation enter fullscreen.
     */
    public void setFullscreenOnDeviceRotate(boolean fullscreenOnDeviceRotate) {
    }
}
