// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: TrackSelectionArray.
package d.e.b.a.j1;

public final class h_2 {
}
