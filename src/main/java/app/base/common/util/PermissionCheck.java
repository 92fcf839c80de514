package app.base.common.util;

import android.os.Build;

public final class PermissionCheck {
    /**
     * Runtime permissions exist from Android 6.0 (API 23); below it they are granted at install.
     */
    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
