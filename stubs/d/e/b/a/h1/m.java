// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: MediaSource, as it is prepared (g: report to the listener through the handler).
package d.e.b.a.h1;

import android.os.Handler;

public interface m extends v {
    void g(Handler handler, d.e.b.a.a1.a listener);
}
