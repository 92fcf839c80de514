// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: ExoPlayerImpl: playback state t, listeners h called on the main thread through e, internal player f.
package d.e.b.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class c0 {
    public final CopyOnWriteArrayList<s.a> h = new CopyOnWriteArrayList<>();
    public final Handler e;
    public final d0 f;
    public m0 t = new m0(1);
    public boolean p;
    public int o;
    public boolean playWhenReady;

    public c0(Looper looper) {
        e = new Handler(looper);
        f = new d0(this);
    }

    /** A playback info for the given state (the resets are not kept here). */
    public m0 b(boolean resetPosition, boolean resetState, boolean resetError, int playbackState) {
        return new m0(playbackState);
    }

    public void o(m0 playbackInfo, boolean positionDiscontinuity, int discontinuityReason,
            int timelineChangeReason, boolean seekProcessed) {
        t = playbackInfo;
    }

    /** Called on the playback thread: moves to the state and tells the listeners on e's thread. */
    void report(final int playbackState) {
        e.post(new Runnable() {
            @Override
            public void run() {
                t = new m0(playbackState);
                for (s.a holder : h) {
                    holder.a.f(playWhenReady, playbackState);
                }
            }
        });
    }
}
