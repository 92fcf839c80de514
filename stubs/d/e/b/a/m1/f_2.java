// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: Clock (a: the system clock).
package d.e.b.a.m1;

public class f_2 {
    public static final f_2 a = new f_2();
}
