// Stand-in for ExoPlayer 2.11.4's player view (not served by any registry): the View that shows the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.e.b.a.w0;

public final class SimpleExoPlayerView extends FrameLayout {
    public w0 player;
    public int controllerShowTimeoutMs = 5000;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(w0 player) {
        this.player = player;
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        this.controllerShowTimeoutMs = timeoutMs;
    }
}
