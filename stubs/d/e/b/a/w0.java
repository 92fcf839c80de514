// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: SimpleExoPlayer, with the fields and methods PlayActivity reaches.
package d.e.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import d.e.b.a.j1.c_2;
import d.e.b.a.l1.o;
import d.e.b.a.m1.f_2;

import java.util.Collections;
import java.util.List;

public final class w0 {
    /** A wake or wifi lock: a tells whether it is held. */
    public static final class a {
        public boolean a;
    }

    public final c0 c;
    public final Handler d_4;
    public final d.e.b.a.a1.a m;
    public final o l;
    public final r o = new r();
    public final q n_2;
    public final a p = new a();
    public final a q = new a();
    public d.e.b.a.h1.v D;
    public Surface t;
    public boolean u_2;
    public boolean J;
    public List<Object> E = Collections.emptyList();
    private final Looper looper;

    public w0(Context context, z renderersFactory, c_2 trackSelector, x loadControl, Object drmSessionManager,
            o bandwidthMeter, d.e.b.a.a1.a analyticsCollector, f_2 clock, Looper looper) {
        this.looper = looper;
        this.c = new c0(looper);
        this.d_4 = new Handler(looper);
        this.m = analyticsCollector;
        this.l = bandwidthMeter;
        this.n_2 = new q(context);
        this.o.c = this;
    }

    /** The player is used from the thread whose looper it was given. */
    public void k() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public boolean d0() {
        return c.playWhenReady;
    }

    public void j(boolean playWhenReady, int playerCommand) {
        c.playWhenReady = playWhenReady && playerCommand != -1;
    }

    public void W(boolean playWhenReady) {
        k();
        j(playWhenReady, 1);
    }

    /** Drops the surface callbacks; this player keeps none. */
    public void d() {
    }
}
