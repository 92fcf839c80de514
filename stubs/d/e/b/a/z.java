// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: DefaultRenderersFactory.
package d.e.b.a;

import android.content.Context;

public final class z {
    public final Context a;

    public z(Context context) {
        this.a = context;
    }
}
