/*
 * Logs whether a Facebook banner loaded or failed; clicks and impressions are ignored. The
 * AdManager passed to the constructor is not stored.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class BannerAdListener implements AdListener {

    public BannerAdListener(AdManager adManager) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.i("AdNetword","facebook banner  load: ");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("AdNetword","facebook banner failed to load: ");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
