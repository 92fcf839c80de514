/*
 * Applies the language saved in default preferences to the base context before the app starts,
 * then on creation registers a lifecycle callback for back presses and sets the application
 * context's locale to English. The saved choice is read once per process start.
 */
package com.garravex.saverstatusvideoimage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.ads.locale.LocaleHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Appcontroller extends Application {
    @Override
    public void attachBaseContext(Context base) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(base);
        // The key is shared with whatever screen saves the language choice; with nothing stored,
        // English ("en") is used.
        String language = shared.getString("Locale.Helper.Selected.Language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(base, language));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new BackPressHandler());
        ArrayList<Locale> arrayList = new ArrayList();
        arrayList.add(Locale.ENGLISH);
        arrayList.add(new Locale("ar", "ARABIC"));
        arrayList.add(new Locale("ur", "URDU"));
        arrayList.add(new Locale("tr", "Turkish"));
        arrayList.add(new Locale("hi", "Hindi"));
        // This runs after attachBaseContext, so it acts on the application context that already
        // carries the saved language.
        LocaleHelper.setLocale(getApplicationContext(), "en");
        int num = new Random().nextInt(2);
    }
}
