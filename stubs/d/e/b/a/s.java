// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: ListenerHolder of a player's event listeners.
package d.e.b.a;

public final class s {
    public static final class a {
        public final q0.a a;

        public a(q0.a listener) {
            this.a = listener;
        }
    }
}
