/*
 * Once the ad flow finishes, starts Downloader.download for the URL given at construction, with
 * Boolean.TRUE as its third argument.
 */
package app.ads;

import app.ads.download.Downloader;

import com.garravex.saverstatusvideoimage.PastUrl;

public final class SavePastUrlCallback implements AdManager.AdCallback {
    public final PastUrl activity;
    public final String url;

    public SavePastUrlCallback(PastUrl activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onAdFinished() {
        Downloader.download(this.activity, this.url, Boolean.TRUE);
    }
}
