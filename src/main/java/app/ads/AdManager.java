/*
 * Shows Facebook Audience Network interstitials on a call counter kept in preferences under
 * "adsfb", and loads a native ad scroll view. The constructor starts the SDK and builds a progress
 * dialog that cannot be cancelled. loadInterstitial must run before either show method, because
 * both read interstitialAd. Each show call adds one to the counter. When the counter's value
 * before that increment is a multiple of interstitialInterval and an ad is loaded, a three-second
 * dialog comes first, then the ad is shown and a new ad is loaded. showInterstitialThen stores a
 * pendingCallback, which the dismissal listener runs once.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import com.garravex.saverstatusvideoimage.R;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

public class AdManager {
    public Context context;
    public Activity activity;
    public PreferenceStore adPrefs;
    /**
     * The counter starts at 0 and is read before it is incremented, so an ad is eligible on the
     * 1st, 5th, 9th and later such calls.
     */
    public int interstitialInterval = 4;
    public InterstitialAd interstitialAd;
    public AdView bannerAdView;
    /**
     * Static, so every AdManager shares it; each loadNativeAds call overwrites it.
     */
    public static NativeAdsManager nativeAdsManager;
    public static NativeAdScrollView nativeAdScrollView;
    public ProgressDialog progressDialog;
    public static interface AdCallback {
        void onAdFinished();
    }
    /**
     * Only the latest callback is kept, and it runs once, when an interstitial is dismissed.
     */
    public AdCallback pendingCallback;

    public AdManager(Context context) {
        adPrefs = new PreferenceStore(context);
        this.context =  context;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        AudienceNetworkAds.initialize(context);
        progressDialog=new ProgressDialog(context);
        progressDialog.setTitle("Ad is Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
    }

    public void loadInterstitial(final Context context) {
        // Each call replaces interstitialAd. The listener below belongs to this instance only, but
        // it reads the shared pendingCallback field.
        interstitialAd = new InterstitialAd(context,context.getString(R.string.Interstitial_FACEBOOK));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // The field is read at dismissal time, so this still works after interstitialAd
                // has been swapped for a new one. It is cleared before it runs, so a later ad's
                // dismissal does not run it again.
                if (pendingCallback != null) {
                    AdCallback callback = pendingCallback;
                    pendingCallback = null;
                    callback.onAdFinished();
                }
            }
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        };
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        // Loading is asynchronous, so isAdLoaded() stays false until the SDK finishes loading.
        interstitialAd.loadAd(loadAdConfig);
    }

    public void showInterstitialThen( final Context context,AdManager.AdCallback callback) {
        // Store the callback so we can call it after the ad is dismissed
        pendingCallback = callback;
        Log.i("Adss", "show fb" + interstitialAd.isAdLoaded() + adPrefs.preferences.getInt("adsfb", 0));

        // Example with interval 4: stored value 0 passes, 1 to 3 fail, and 4 passes again. A due
        // ad that is not loaded yet is skipped, and that call's turn is used up.
        if (adPrefs.preferences.getInt("adsfb", 0) % interstitialInterval == 0 && interstitialAd.isAdLoaded()) {
                progressDialog.show();
                // Only onFinish does work, so this just holds the dialog open for about three
                // seconds before the ad appears.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The callback does not run here; it runs from this ad's dismissal
                        // listener, through pendingCallback.
                        interstitialAd.show();
                        Log.i("Adss", "show fb" + adPrefs.preferences.getInt("adsfb", 0));
                        // Loading the next ad right after show() replaces interstitialAd. The
                        // shown ad keeps its own listener, so its dismissal still reaches
                        // pendingCallback.
                        loadInterstitial(context);
                        progressDialog.cancel();
                    }
                }.start();

        } else {
            // no ad,proceed immediately; nothing stays pending for a later ad's dismissal
            if (pendingCallback != null) {
                // The field is cleared before the callback runs. The parameter is the same object,
                // since it was stored above. A null callback means nothing runs.
                pendingCallback = null;
                callback.onAdFinished();
            }

        }
        // The counter rises whether or not an ad was shown. commit() writes synchronously, so the
        // next call reads the new value.
        int adCount = adPrefs.preferences.getInt("adsfb", 0) + 1;
        SharedPreferences.Editor editor = adPrefs.preferences.edit();
        editor.putInt("adsfb", adCount);
        editor.commit();
    }

    /**
     * Same counting and showing as showInterstitialThen, but it takes no callback and leaves
     * pendingCallback as it is.
     */
    public void showInterstitialIfDue(final Context context) {
        Log.i("Adss", "show fb" + interstitialAd.isAdLoaded() + adPrefs.preferences.getInt("adsfb", 0));

        if (adPrefs.preferences.getInt("adsfb", 0) % interstitialInterval == 0 && interstitialAd.isAdLoaded()) {
            progressDialog.show();
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    interstitialAd.show();
                    Log.i("Adss", "show fb" + adPrefs.preferences.getInt("adsfb", 0));
                    loadInterstitial(context);
                    progressDialog.cancel();
                }
            }.start();
        }
        int adCount = adPrefs.preferences.getInt("adsfb", 0) + 1;
        SharedPreferences.Editor editor = adPrefs.preferences.edit();
        editor.putInt("adsfb", adCount);
        editor.commit();
    }

    public void loadNativeAds(Context context, NativeAdLayout nativeAdLayout) {
        // Asks the manager for a single native ad.
        nativeAdsManager = new NativeAdsManager(context, context.getString(R.string.Native_FACEBOOK), 1);

        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The scroll view is built only after loading succeeds. Each time this fires,
                // another view is added to the layout.
                nativeAdScrollView = new NativeAdScrollView(context, nativeAdsManager,
                        NativeAdView.Type.HEIGHT_300);
                nativeAdLayout.addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError adError) {
                // On error the failure is only logged, and nothing is added to the layout.
                Log.e("Natikve", adError.getErrorMessage());
            }
        });
        nativeAdsManager.loadAds(
                NativeAdBase.MediaCacheFlag.ALL
        );
    }


}
