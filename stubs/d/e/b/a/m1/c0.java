// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: Util (u: the looper the player is used on; e: the device described).
package d.e.b.a.m1;

import android.os.Build;
import android.os.Looper;

public final class c0 {
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    public static Looper u() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
