/*
 * Handles a tap on a video row. In selection mode it only toggles the row's selection. Otherwise
 * it shows an interstitial through the adapter's ad manager and, once the ad finishes, starts
 * PlayActivity with the item's path and title.
 */
package app.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import c.x.ToastHelper;

import app.ads.AdManager.AdCallback;
import app.model.VideoItem;
import com.garravex.saverstatusvideoimage.PlayActivity;
import com.garravex.saverstatusvideoimage.R;

public class VideoPlayClickListener implements View.OnClickListener {
    private final VideoAdapter.VideoViewHolder holder;
    /**
     * Position captured at bind time; used only to toggle selection.
     */
    private final int position;
    private final VideoItem item;

    public VideoPlayClickListener(VideoAdapter.VideoViewHolder holder,
                                  int position,
                                  VideoItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Selection mode takes precedence, so no ad or playback starts while items are being
        // selected.
        if (holder.adapter.selectionMode) {
            holder.toggleSelection(position);
        } else {
            // First, show the ad, then run our startActivity logic in onAdFinished()
            holder.adapter.adManager.showInterstitialThen(holder.adapter.context, new AdCallback() {
                @Override
                public void onAdFinished() {
                    // Passes the same extras as the options menu's watch action. Any exception
                    // from starting the activity becomes a toast and a log entry.
                    try {
                        holder.adapter.context.startActivity(
                                new Intent(holder.adapter.context, PlayActivity.class)
                                        .putExtra("videourl", item.path)
                                        .putExtra("name", item.title)
                        );
                    } catch (Exception e) {
                        ToastHelper.show(holder.adapter.context, holder.adapter.context.getResources().getString(R.string.somth_video_wrong));
                        Log.e("Errorisnewis", e.getMessage());
                    }
                }
            });
        }
    }
}
