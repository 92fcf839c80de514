// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: PlaybackParameters.
package d.e.b.a;

public final class a0 {
}
