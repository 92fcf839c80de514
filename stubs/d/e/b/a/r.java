// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: AudioFocusManager (c: the player it reports to; a(): gives the focus up).
package d.e.b.a;

public final class r {
    public Object c;

    public void a() {
        // This player takes no audio focus, so there is none to give up.
    }
}
