// Stand-in for the unserved JW Player 4 SDK: the player view; it holds one player and shows no picture.
package com.jwplayer.pub.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jwplayer.pub.api.JWPlayer;

public class JWPlayerView extends FrameLayout {
    private final JWPlayer player = new JWPlayer();

    public JWPlayerView(Context context) {
        this(context, null);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
