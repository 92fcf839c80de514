package c.x;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    /**
     * Shows the text to the user as a short Toast.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
