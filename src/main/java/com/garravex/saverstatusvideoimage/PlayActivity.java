/*
 * Plays one video whose URL and title arrive as the "videourl" and "name" intent extras, in a
 * player view with a loader and a title bar. preparePlayer builds a new player over a progressive
 * source for that URL and starts playback. It also attaches a listener that toggles the loader and
 * the view by playback state. releasePlayer tears the player down and sets the field to null.
 * onPause, onStop and onDestroy all call it, and onResume rebuilds only when the field is null.
 * The listener, both player methods and onCreate share the view fields looked up in onCreate.
 */
package com.garravex.saverstatusvideoimage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import d.e.b.a.a0;
import d.e.b.a.d0;
import d.e.b.a.e0;
import d.e.b.a.h1.g0;
import d.e.b.a.h1.m;
import d.e.b.a.h1.t;
import d.e.b.a.h1.v;
import d.e.b.a.j1.c_2;
import d.e.b.a.j1.h_2;
import d.e.b.a.l1.o;
import d.e.b.a.l1.q;
import d.e.b.a.m0;
import d.e.b.a.m1.c0;
import d.e.b.a.m1.f_2;
import d.e.b.a.n0;
import d.e.b.a.p0;
import d.e.b.a.q0;
import d.e.b.a.r;
import d.e.b.a.s;
import d.e.b.a.w0;
import d.e.b.a.x;
import d.e.b.a.x0;
import d.e.b.a.z;

import java.util.ArrayList;
import java.util.Collections;

public class PlayActivity extends AppCompatActivity {
    public SimpleExoPlayerView playerView;
    /**
     * Null from the end of releasePlayer until the next preparePlayer builds a replacement.
     */
    public w0 player;
    public String videoUrl;
    public String videoName;
    public ImageView backButton;
    public ImageView exoPauseButton;
    public ImageView exoPlayButton;
    public ProgressBar loader;
    public TextView titleView;
    /**
     * Set to true the first time the listener sees state 3 and never reset.
     */
    public Boolean isPlayerReady = false;

    @Override
    public void onBackPressed() {
        // The on-screen back button also ends here, and since super.onBackPressed is not called,
        // the default finish does not run.
        BackPressHandler.handle();
    }

    /**
     * Assigns a new player to the field outright, so it is called only from onCreate and from
     * onResume when player is null. It reads exoPlayButton, loader and R.id.video_view, so the
     * layout must already be set.
     */
    public final void preparePlayer() {
        Uri videoURI = Uri.parse(videoUrl);

        o bandwidthMeter = new o(null, new SparseArray<Long>(), 2000, f_2.a, false);
        d.e.b.a.j1.a.d_2 trackSelectionFactory = new d.e.b.a.j1.a.d_2(bandwidthMeter);
        c_2 trackSelector = new c_2(trackSelectionFactory);
        z renderersFactory = new z(this);
        x loadControl = new x();
        Looper looper = c0.u();
        d.e.b.a.a1.a analyticsCollector = new d.e.b.a.a1.a(f_2.a);
        o sharedBandwidthMeter = o.j(this);
        // The field is reassigned here, so the listener and release code below always act on this
        // newest instance.
        player = new w0(this, renderersFactory, trackSelector, loadControl, null, sharedBandwidthMeter,
                analyticsCollector, f_2.a, looper);


        // Bind the player to the view.
        playerView = findViewById(R.id.video_view);
        playerView.setPlayer(player);
        String packageName = getPackageName();
        // Stays "?" if getPackageInfo throws NameNotFoundException, so the user agent can still be
        // built.
        String releaseVersion = "?";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            releaseVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String applicationName = "CloudinaryExoplayer/" + releaseVersion;
        String androidVersion = "Android " + Build.VERSION.RELEASE;
        String exoplayerVersion = "2.11.4";
        // With versionName "1.0" on Android 10 this gives "CloudinaryExoplayer/1.0 (Linux;Android
        // 10) ExoPlayerLib/2.11.4", with no space after "Linux;".
        String userAgent = "" + applicationName + " (Linux;" + androidVersion + ") ExoPlayerLib/" + exoplayerVersion;

// Produces DataSource instances through which media data is loaded.
        q dataSourceFactory =
                new q(
                        this, userAgent

                );
        d.e.b.a.e1.f_2 extractorsFactory =
                new d.e.b.a.e1.f_2();

        d.e.b.a.h1.q progressiveSource =
                new d.e.b.a.h1.q(videoURI, dataSourceFactory, extractorsFactory, null, null);
        // The progressive source is wrapped once more, and the wrapper, not the inner source, is
        // what the player is given below.
        m videoSource = new t(progressiveSource);

        // Prepare the player with the new media source, releasing the previous one first.
        w0 exoPlayer = player;
        exoPlayer.k();
        v previousSource = exoPlayer.D;
        if (previousSource != null) {
            previousSource.h(exoPlayer.m);
            d.e.b.a.a1.a collector = exoPlayer.m;
            if (collector == null) {
                throw null;
            }
            ArrayList<d.e.b.a.a1.a.a_2> periods = collector.g.a;
            // The loop walks a copy, so changes to collector.g.a made during the loop do not
            // change which entries are visited.
            for (d.e.b.a.a1.a.a_2 period : new ArrayList<>(periods)) {
                collector.u(period.c, period.a);
            }
        }
        exoPlayer.D = videoSource;
        videoSource.g(exoPlayer.d_4, exoPlayer.m);
        boolean playWhenReady = exoPlayer.d0();
        exoPlayer.o.a();
        exoPlayer.j(playWhenReady, playWhenReady ? 1 : -1);
        d.e.b.a.c0 playerImpl = exoPlayer.c;
        m0 playbackInfo = playerImpl.b(true, true, true, 2);
        playerImpl.p = true;
        playerImpl.o++;
        playerImpl.f.j.a.obtainMessage(0, 1, 1, videoSource).sendToTarget();
        playerImpl.o(playbackInfo, false, 4, 1, false);

        player.W(true);
        // The play button is hidden here and again in state 3. The controller overlay hides after
        // 1500 ms without interaction.
        exoPlayButton.setVisibility(View.GONE);
        playerView.setControllerShowTimeoutMs(1500);


        w0 listenerTarget = player;
        // Only the state callback f changes the UI. The other callbacks are empty or pass straight
        // to static p0 methods.
        q0.a eventListener = new q0.a() {
            @Override
            public void e(int reason) {
                p0.d(this, reason);
            }

            @Override
            public void G(n0 error) {
            }

            @Override
            public void K(boolean isLoading) {
                p0.a(this, isLoading);
            }

            @Override
            public void E(boolean isLoading) {
            }

            @Override
            public void n(x0 timeline, Object manifest, int reason) {
            }

            @Override
            public void p(a0 playbackParameters) {
            }

            @Override
            public void h(int repeatMode) {
            }

            @Override
            public void g(boolean shuffleModeEnabled) {
            }

            @Override
            public void o(int positionMs) {
            }

            @Override
            public void f(boolean playWhenReady, int playbackState) {
                // State 3 reveals the video and hides the loader. If an exception is thrown here,
                // the method returns before isPlayerReady is set.
                if (playbackState == 3) {
                    try {
                        loader.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                        exoPlayButton.setVisibility(View.GONE);
                        isPlayerReady = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // State 2 brings the loader back and hides the video. For example, states 2 then 3
                // show the loader and then swap it for the video. Any other state changes nothing,
                // and isPlayerReady is never cleared.
                if (playbackState == 2) {
                    loader.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void t(x0 timeline, int reason) {
                p0.j(this, timeline, reason);
            }

            @Override
            public void c() {
                p0.h(this);
            }


            @Override
            public void B(g0 trackGroups, h_2 trackSelections) {
            }
        };
        // The listener is added to the player just built, so a rebuild in onResume gives the new
        // player its own listener.
        listenerTarget.k();
        listenerTarget.c.h.addIfAbsent(new s.a(eventListener));

    }

    /**
     * Does nothing when player is null, so after the first of onPause, onStop and onDestroy the
     * later calls return at once. The field is nulled only after every step below has run.
     */
    public final void releasePlayer() {
        if (player != null) {

            String playerAgent = "ExoPlayerLib/2.11.4";
            player.k();
            d.e.b.a.q noisyManager = player.n_2;
            if (noisyManager == null) {
                throw null;
            } else {
                // The receiver is unregistered only while the flag says it is registered, and
                // clearing the flag stops a second pass from unregistering it again.
                if (noisyManager.c) {
                    noisyManager.a.unregisterReceiver(noisyManager.b);
                    noisyManager.c = false;
                }

                player.p.a = false;
                player.q.a = false;
                r audioFocusManager = player.o;
                audioFocusManager.c = null;
                audioFocusManager.a();
                d.e.b.a.c0 playerImpl = player.c;
                if (playerImpl == null) {
                    throw null;
                } else {
                    Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(playerImpl)) + " [" + playerAgent + "] [" + c0.e + "] [" + e0.b() + "]");
                    d0 playerInternal = playerImpl.f;
                    synchronized (playerInternal) {
                        boolean wasInterrupted = false;
                        // Skipped when z is already set or thread k is no longer alive, so a
                        // repeated release or a stopped thread does not wait.
                        if (!playerInternal.z && playerInternal.k.isAlive()) {
                            playerInternal.j.c(7);
                            // Wait until the playback thread has released its resources.
                            while (!playerInternal.z) {
                                try {
                                    playerInternal.wait();
                                } catch (InterruptedException e) {
                                    // An interrupt does not end the wait. It is remembered, and
                                    // the thread's interrupt status is restored after the loop so
                                    // callers can still see it.
                                    wasInterrupted = true;
                                }
                            }

                            if (wasInterrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                    playerImpl.e.removeCallbacksAndMessages(null);
                    playerImpl.t = playerImpl.b(false, false, false, 1);
                    player.d();
                    Surface surface = player.t;
                    // The surface is released only when u_2 is set. Either way the reference is
                    // cleared.
                    if (surface != null) {
                        if (player.u_2) {
                            surface.release();
                        }

                        player.t = null;
                    }

                    // The current source is detached and cleared, so nothing refers to it after
                    // release.
                    if (player.D != null) {
                        player.D.h(player.m);
                        player.D = null;
                    }

                    if (player.J) {
                        throw null;
                    } else {
                        player.l.b(player.m);
                        player.E = Collections.emptyList();
                        // Clearing the field last is what lets onResume rebuild the player.
                        player = null;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // A missing extra gives null. setText(null) then shows empty text.
        videoName = getIntent().getStringExtra("name");
        videoUrl = getIntent().getStringExtra("videourl");

        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.video_name);
        loader = findViewById(R.id.loader);
        exoPauseButton = findViewById(R.id.exo_pause);
        exoPlayButton = findViewById(R.id.exo_play);
        titleView.setText(videoName);



        ThumbnailUtils.createVideoThumbnail(videoUrl,
                MediaStore.Images.Thumbnails.MINI_KIND);


        // Runs only after every view field is assigned, because preparePlayer and its listener use
        // them.
        preparePlayer();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * All three stop callbacks release. Whichever comes first does the work, and the others find
     * player null.
     */
    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new player is built whenever the old one was released, also while it was still
        // buffering. Right after onCreate, player is non-null and nothing happens here.
        if (player == null) {
            preparePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();

    }
}
