// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: ProgressiveMediaSource: the media at uri, read through the data source factory.
package d.e.b.a.h1;

import android.net.Uri;
import android.os.Handler;

import d.e.b.a.e1.f_2;

public final class q implements m {
    public final Uri uri;
    public final d.e.b.a.l1.q dataSourceFactory;
    public d.e.b.a.a1.a listener;

    public q(Uri uri, d.e.b.a.l1.q dataSourceFactory, f_2 extractorsFactory, Object loadErrorHandling,
            Object customCacheKey) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void g(Handler handler, d.e.b.a.a1.a listener) {
        this.listener = listener;
    }

    @Override
    public void h(d.e.b.a.a1.a listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }
}
