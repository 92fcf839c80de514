// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: AdaptiveTrackSelection, with its Factory (d_2).
package d.e.b.a.j1;

import d.e.b.a.l1.o;

public final class a {
    public static final class d_2 {
        public final o bandwidthMeter;

        public d_2(o bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
