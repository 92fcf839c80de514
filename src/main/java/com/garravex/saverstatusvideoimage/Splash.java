/*
 * Shows the splash layout and asks for storage write permission when PermissionCheck reports a
 * check is needed. It then posts a SplashRedirect to run after 3000 ms. The request goes either
 * straight to the system or through a rationale dialog. That dialog's buttons are
 * DialogClickListener instances that read permission and requestCode from this activity. The
 * redirect is posted whatever the permission outcome.
 */
package com.garravex.saverstatusvideoimage;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.SplashRedirect;
import app.base.common.util.PermissionCheck;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Splash extends AppCompatActivity {

    /**
     * DialogClickListener reads both of these fields when its grant button is clicked.
     */
    public final String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
    public final int requestCode = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestStoragePermission();
        (new Handler()).postDelayed(new SplashRedirect(this), 3000L);
    }

    /**
     * Returns true only when a dialog or a permission request was started. Returns false when no
     * check is required, the permission is granted, or an exception was thrown.
     */
    public final boolean requestStoragePermission() {
        int result;

        boolean handled;
        try {
            if (PermissionCheck.isRequired()) {
                result = ContextCompat.checkSelfPermission(this, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // When shouldShowRequestPermissionRationale returns true the user sees an
                    // explaining dialog whose grant button requests again. Otherwise the request
                    // is made directly. Both paths use requestCode 1001.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // The app name is the only argument passed into this format string. copyOf
                        // hands String.format a separate array.
                        String format =getString(R.string.format_request_permision);
                        Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.format_request_permision)");

                        Object[] args = new Object[]{this.getString(R.string.app_name)};
                        String message = String.format(format, Arrays.copyOf(args, args.length));
                        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(this.getString(R.string.permission_title));
                        builder.setMessage(message)
                                .setNeutralButton(this.getString(R.string.grant_option), new DialogClickListener(0, this))
                                .setNegativeButton(this.getString(R.string.cancel_option), new DialogClickListener(1, this));
                        builder.show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{this.permission}, this.requestCode);
                    }

                    handled = true;
                    return handled;
                }
            }
        } catch (Exception e) {
            handled = false;
            e.printStackTrace();
            return handled;
        }


        handled =  false;
        return handled;
    }
}
