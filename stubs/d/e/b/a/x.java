// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: DefaultLoadControl.
package d.e.b.a;

public final class x {
}
