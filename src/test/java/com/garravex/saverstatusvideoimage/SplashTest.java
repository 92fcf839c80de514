/*
 * Checks Splash on its own: the storage permission request with code 1001, the rationale dialog,
 * and the 3 s timer that opens Main2Activity. It also checks that LocaleHelper stores and applies
 * a language. Each test builds a new Splash and moves the paused looper on by exact milliseconds.
 * This shows the redirect happens at 3000 ms and not at 2900. Whether the timer opens
 * Main2Activity or asks again depends on whether the permission is granted when it fires.
 */
package com.garravex.saverstatusvideoimage;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.core.ads.locale.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Start-up, the storage permission and the 3 s redirect. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle(long millis) {
        // Runs only the tasks due within the given span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the app opened last, passing over the permission requests. */
    private String opened() {
        String opened = null;
        // Drains every recorded start and keeps the last one with an explicit component; entries
        // with no component are skipped.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                opened = next.getComponent().getClassName();
            }
        }
        return opened;
    }

    @Test
    public void grantedRequestOpensMainAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1001, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Granted after the request, without any result callback; the timer still reads the grant
        // when it fires.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // At 2900 ms nothing has opened; the extra 100 ms reaches 3000 and triggers the redirect.
        idle(2900);
        assertNull(opened());
        idle(100);
        assertEquals(Main2Activity.class.getName(), opened());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pendingRequestIsAskedAgainEveryThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Object first = shadowOf(splash).getLastRequestedPermission();
        // At 3000 ms with no grant, Splash stays open and records a new request object.
        idle(3000);
        assertNull(opened());
        assertFalse(splash.isFinishing());
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The next 3000 ms, from 3000 to 6000, finds the grant and opens Main2Activity.
        idle(3000);
        assertEquals(Main2Activity.class.getName(), opened());
    }

    @Test
    public void alreadyGrantedAsksNothing() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // When the grant is already present, Splash makes no request and shows no dialog.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(3000);
        assertEquals(Main2Activity.class.getName(), opened());
    }

    @Test
    public void rationaleDialogGrantAsksAgainAndCancelCloses() {
        // With a rationale due, Splash shows its dialog, whose message starts with app_name,
        // before making any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(app.getString(R.string.app_name)));
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // idle(0) runs only what the click posted for now. The neutral button leads to the request
        // with code 1001.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertEquals(1001, shadowOf(splash).getLastRequestedPermission().requestCode);

        Splash other = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On a second Splash, the negative button finishes the activity and closes the dialog.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(other.isFinishing());
        assertFalse(second.isShowing());
    }

    @Test
    public void savedLanguageIsKeptAndApplied() {
        // setLocale returns a context set to "tr" and saves the code under the helper's key in the
        // default preferences.
        Context turkish = LocaleHelper.setLocale(app, "tr");
        assertEquals("tr", turkish.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("tr", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("Locale.Helper.Selected.Language", null));
    }
}
