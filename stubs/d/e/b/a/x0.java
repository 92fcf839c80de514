// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: Timeline.
package d.e.b.a;

public abstract class x0 {
}
