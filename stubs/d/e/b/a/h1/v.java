// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: MediaSource, as the player holds it (h: stop reporting to the listener).
package d.e.b.a.h1;

public interface v {
    void h(d.e.b.a.a1.a listener);
}
