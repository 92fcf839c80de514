// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: DefaultTrackSelector.
package d.e.b.a.j1;

public final class c_2 {
    public final a.d_2 trackSelectionFactory;

    public c_2(a.d_2 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
