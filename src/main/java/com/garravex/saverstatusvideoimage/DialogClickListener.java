/*
 * Handles clicks on the Splash permission dialog's buttons. The action code fixed at construction
 * chooses between requesting storage permission again and dismissing the dialog and finishing the
 * Splash.
 */
package com.garravex.saverstatusvideoimage;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Cast to Splash on each click, so it must be a Splash.
     */
    public final Object target;

    // Action 0 asks for the permission again, action 1 closes the splash screen.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            dialog.dismiss();
            ((Splash) target).finish();
            return;
        }
        Splash splash = (Splash) target;
        ActivityCompat.requestPermissions(splash, new String[]{splash.permission}, splash.requestCode);
    }

    public DialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
