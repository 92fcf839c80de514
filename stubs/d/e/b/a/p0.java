// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: Player.EventListener's default methods, which do nothing.
package d.e.b.a;

public final class p0 {
    public static void a(q0.a listener, boolean isLoading) {
    }

    public static void d(q0.a listener, int reason) {
    }

    public static void h(q0.a listener) {
    }

    public static void j(q0.a listener, x0 timeline, int reason) {
    }
}
