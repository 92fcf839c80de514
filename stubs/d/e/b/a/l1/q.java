// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: DefaultDataSourceFactory.
package d.e.b.a.l1;

import android.content.Context;

public final class q {
    public final Context context;
    public final String userAgent;

    public q(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
