// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: LoopingMediaSource: plays the wrapped source over and over.
package d.e.b.a.h1;

import android.os.Handler;

public final class t implements m {
    public final m source;

    public t(m source) {
        this.source = source;
    }

    @Override
    public void g(Handler handler, d.e.b.a.a1.a listener) {
        source.g(handler, listener);
    }

    @Override
    public void h(d.e.b.a.a1.a listener) {
        source.h(listener);
    }
}
