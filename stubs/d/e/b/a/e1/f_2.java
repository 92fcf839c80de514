// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: DefaultExtractorsFactory.
package d.e.b.a.e1;

public final class f_2 {
}
