// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: Player, with its EventListener (a).
package d.e.b.a;

import d.e.b.a.h1.g0;
import d.e.b.a.j1.h_2;

public final class q0 {
    public interface a {
        void e(int reason);

        void G(n0 error);

        void K(boolean isLoading);

        void E(boolean isLoading);

        void n(x0 timeline, Object manifest, int reason);

        void p(a0 playbackParameters);

        void h(int repeatMode);

        void g(boolean shuffleModeEnabled);

        void o(int positionMs);

        void f(boolean playWhenReady, int playbackState);

        void t(x0 timeline, int reason);

        void c();

        void B(g0 trackGroups, h_2 trackSelections);
    }
}
