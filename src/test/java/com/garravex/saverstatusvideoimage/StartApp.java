/*
 * Launches the app as the manifest sets it out, and makes no asserts. It builds the launch
 * intent's activity and grants the first permission that activity asked for, if any. It then moves
 * the looper on 3 s so the splash timer fires, and builds the next activity the app started, using
 * that intent. It prints the front activity's tab titles and draws its decor view into a 720×1280
 * PNG. NATIVE graphics mode makes the drawing onto the Bitmap real pixels.
 */
package com.garravex.saverstatusvideoimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test): launches the app as the manifest describes it, grants the storage
 * permission when it is asked for, lets the 3 s splash pass, then prints the activity in front
 * and writes its screenshot to target/start.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The two Class.forName results are cast to Activity classes without a check.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + launcher.getName());

        // Only the first permission in the latest request is granted; when nothing was requested,
        // nothing is granted.
        String asked = shadowOf(splash).getLastRequestedPermission() == null ? null
                : shadowOf(splash).getLastRequestedPermission().requestedPermissions[0];
        if (asked != null) {
            System.out.println("The app asks for " + asked + ": granted");
            shadowOf(app).grantPermissions(asked);
        }
        // Three seconds is enough for the splash timer to redirect, since the permission is
        // already granted by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Takes the app's earliest recorded start and builds that class with the same intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> front = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        Activity activity = front.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        // The guard leaves the titles empty when the front activity has no tabs view.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("In front: " + activity.getClass().getName() + " (splash finished: " + splash.isFinishing()
                + "), tabs: " + titles);

        View root = activity.getWindow().getDecorView();
        // No real window lays out or draws here, so the decor view is measured, placed and drawn
        // by hand at exactly 720×1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
