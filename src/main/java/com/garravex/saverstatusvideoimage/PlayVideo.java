/*
 * Plays the video at the "url" intent extra in a VideoView with a MediaController attached, and
 * hides the progress bar once the media is prepared. findCachedViewById looks each view ID up once
 * and keeps it in viewCache, so the repeated lookups in onCreate search the view hierarchy only
 * the first time.
 */
package com.garravex.saverstatusvideoimage;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PlayVideo extends AppCompatActivity {

    public MediaController mediaController;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        String url = getIntent().getStringExtra("url");
        // The Kotlin null check throws when the extra is missing, with this expression text in its
        // message, so setVideoPath is never given null.
        Intrinsics.checkNotNullExpressionValue(url, "intent.getStringExtra(\"url\")");

        mediaController = new MediaController(this);
        ((VideoView) findCachedViewById(ResourceIds.videoView)).setVideoPath(url);
        MediaController controller = mediaController;
        if (controller != null) {
            controller.setAnchorView((VideoView) findCachedViewById(ResourceIds.videoView));
        }

        ((VideoView) findCachedViewById(ResourceIds.videoView)).setMediaController(mediaController);
        ((VideoView) findCachedViewById(ResourceIds.videoView)).start();
        ((VideoView) findCachedViewById(ResourceIds.videoView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer it) {
                ProgressBar progressBar = (ProgressBar) PlayVideo.this.findCachedViewById(ResourceIds.progressV);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progressV");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Caches by ID. A view that is not found is stored as null, and because get then returns null,
     * the lookup runs again on every call.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
