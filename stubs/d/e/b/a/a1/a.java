// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: AnalyticsCollector: g.a holds the media periods it follows, u(window, id) lets one go.
package d.e.b.a.a1;

import d.e.b.a.m1.f_2;

import java.util.ArrayList;

public final class a {
    /** A media period: window index c, id a. */
    public static final class a_2 {
        public final Object a;
        public final int c;

        public a_2(Object mediaPeriodId, int windowIndex) {
            this.a = mediaPeriodId;
            this.c = windowIndex;
        }
    }

    /** The media periods in play. */
    public static final class b_2 {
        public final ArrayList<a_2> a = new ArrayList<>();
    }

    public final b_2 g = new b_2();
    public final f_2 clock;

    public a(f_2 clock) {
        this.clock = clock;
    }

    public void u(int windowIndex, Object mediaPeriodId) {
        for (a_2 period : new ArrayList<>(g.a)) {
            if (period.c == windowIndex && period.a.equals(mediaPeriodId)) {
                g.a.remove(period);
            }
        }
    }
}
