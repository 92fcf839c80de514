// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: ExoPlayerLibraryInfo.
package d.e.b.a;

public final class e0 {
    /** The modules this player is made of. */
    public static String b() {
        return "goog.exo.core";
    }
}
