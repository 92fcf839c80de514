package app.ads;

import android.content.Intent;
import android.os.Handler;

import com.garravex.saverstatusvideoimage.Main2Activity;
import com.garravex.saverstatusvideoimage.Splash;

public final class SplashRedirect implements Runnable {
    public final Splash splash;

    /**
     * While requestStoragePermission returns true, a new instance reposts itself every 3000 ms. Only
     * a false result opens Main2Activity and finishes the splash.
     */
    @Override
    public final void run() {
        if (!this.splash.requestStoragePermission()) {
            this.splash.startActivity(new Intent(this.splash, Main2Activity.class));
            this.splash.finish();
        } else {
            // Check again after a delay
            new Handler().postDelayed(new SplashRedirect(this.splash), 3000L);
        }
    }

    public SplashRedirect(Splash splash) {
        this.splash = splash;
    }
}
