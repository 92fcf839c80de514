// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: AudioBecomingNoisyManager (c: whether receiver b is registered on context a).
package d.e.b.a;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class q {
    public final Context a;
    public final BroadcastReceiver b = null;
    public boolean c;

    public q(Context context) {
        this.a = context;
    }
}
