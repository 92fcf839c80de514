/*
 * Opens PlayVideo for the activity's current downloadUrl, but only after showInterstitialThen
 * finishes.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.garravex.saverstatusvideoimage.PinterestActivity;
import com.garravex.saverstatusvideoimage.PlayVideo;

public class PlayVideoClickListener  implements View.OnClickListener{
    public final PinterestActivity activity;

    public PlayVideoClickListener(PinterestActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // The intent is built at click time, so it carries the downloadUrl current at that moment.
        final Intent intent = new Intent(activity, PlayVideo.class);
        intent.putExtra("url", activity.downloadUrl);
        // startActivity runs after the ad is dismissed, or at once when no ad is due or loaded.
        activity.adManager.showInterstitialThen(activity, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                activity.startActivity(intent);
            }

        });

    }
}
