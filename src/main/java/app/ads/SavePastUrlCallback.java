package app.ads;

import app.ads.download.Downloader;

import com.garravex.saverstatusvideoimage.PastUrl;

public final class SavePastUrlCallback implements AdManager.AdCallback {
    public final PastUrl url;
    public final String fileName;

    public SavePastUrlCallback(PastUrl url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * The download starts only after the interstitial is dismissed, or at once when none is due.
     */
    @Override
    public final void onAdFinished() {
        Downloader.download(this.url, this.fileName, Boolean.TRUE);
    }
}
