package com.garravex.saverstatusvideoimage;

import android.app.AlertDialog;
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

    public final String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
    public final int requestCode = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The redirect is posted for 3000 ms later whatever the permission outcome, so it runs
        // even while a dialog or request is showing.
        requestStoragePermission();
        (new Handler()).postDelayed((Runnable) (new SplashRedirect(this)), 3000L);
    }

    public static final boolean access$requestStoragePermission(Splash splash) {
        return splash.requestStoragePermission();
    }

    /**
     * Returns true only when a dialog or a permission request was started. Returns false when no
     * check is required, the check result is 0, or an exception was thrown.
     */
    public final boolean requestStoragePermission() {
        int result;

        boolean handled;
        try {
            if (PermissionCheck.isRequired()) {
                result = ContextCompat.checkSelfPermission(this, permission);
                if (result != 0) {
                    // When l returns true the user sees an explaining dialog whose grant button
                    // requests again. Otherwise the request is made directly. Both paths use
                    // requestCode 1001.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        String format =getString(R.string.format_request_permision);
                        Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.format_request_permision)");

                        Object[] args = new Object[]{this.getString(R.string.app_name)};
                        // The app name fills the first format argument of the message.
                        String message = String.format(format, Arrays.copyOf(args, args.length));
                        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle((CharSequence) this.getString(R.string.permission_title));
                        builder.setMessage((CharSequence) message)
                                .setNeutralButton((CharSequence) this.getString(R.string.grant_option), new DialogClickListener(0, this))
                                .setNegativeButton((CharSequence) this.getString(R.string.cancel_option), new DialogClickListener(1, this));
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
