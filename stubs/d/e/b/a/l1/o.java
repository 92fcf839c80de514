// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: DefaultBandwidthMeter (j: the one shared meter).
package d.e.b.a.l1;

import android.content.Context;
import android.util.SparseArray;

import d.e.b.a.m1.f_2;

public final class o {
    private static o shared;

    public o(Context context, SparseArray<Long> initialBitrates, int windowMaxWeight, f_2 clock,
            boolean resetOnNetworkTypeChange) {
    }

    public static synchronized o j(Context context) {
        if (shared == null) {
            shared = new o(null, new SparseArray<Long>(), 2000, f_2.a, false);
        }
        return shared;
    }

    /** This meter takes no listeners, so there is none to remove. */
    public void b(Object listener) {
    }
}
