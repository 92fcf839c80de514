// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: TrackGroupArray.
package d.e.b.a.h1;

public final class g0 {
}
