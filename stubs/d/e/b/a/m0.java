// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: PlaybackInfo (a playback state: 1 idle, 2 buffering, 3 ready).
package d.e.b.a;

public final class m0 {
    public final int e;

    public m0(int playbackState) {
        this.e = playbackState;
    }
}
