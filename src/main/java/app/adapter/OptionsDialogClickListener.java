/*
 * Shows a three-entry menu for one video row and runs the chosen action. Watch plays the video in
 * PlayActivity after an interstitial. Delete asks for confirmation, then removes the item through
 * VideoAdapter.deleteItem after an interstitial. Share sends the file through a chooser with no
 * ad. Everything reaches the adapter through the holder, whose context and adManager it uses.
 * Watch and delete do their work only inside onAdFinished, so they run only when the ad manager
 * calls back.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import c.x.ToastHelper;

import app.ads.AdManager.AdCallback;
import app.model.VideoItem;
import com.garravex.saverstatusvideoimage.PlayActivity;
import com.garravex.saverstatusvideoimage.R;

import java.io.File;

public class OptionsDialogClickListener implements View.OnClickListener {
    private final VideoAdapter.VideoViewHolder holder;
    private final VideoItem item;
    /**
     * Adapter position captured at bind time; only the delete action uses it.
     */
    private final int position;

    public OptionsDialogClickListener(VideoAdapter.VideoViewHolder holder,
                                      VideoItem item,
                                      int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // This order is what the dialog shows and what which indexes, but the branches below match
        // by label text, not by index.
        final String[] options = {
                holder.adapter.context.getString(R.string.watch_arr),
                holder.adapter.context.getString(R.string.del_arr),
                holder.adapter.context.getString(R.string.share_arr)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.context);
        builder.setTitle(R.string.choose);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Labels are matched with contains on the localized strings. The first matching
                // test wins, and any choice that matches neither watch nor delete is handled as
                // share.
                if (options[which].contains(holder.adapter.context.getString(R.string.watch_arr))) {
                    // "Watch" option: show ad first, then start PlayActivity
                    holder.adapter.adManager.showInterstitialThen(holder.adapter.context, new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            try {
                                // Passes the item's path and title as extras named videourl and
                                // name.
                                holder.adapter.context.startActivity(
                                        new Intent(holder.adapter.context, PlayActivity.class)
                                                .putExtra("videourl", item.path)
                                                .putExtra("name", item.title)
                                );

                            } catch (Exception e) {
                                // Any exception while starting playback, not just a missing
                                // activity, is reported with a toast and logged.
                                ToastHelper.show(holder.adapter.context, holder.adapter.context.getResources().getString(R.string.somth_video_wrong));
                                Log.e("Errorisnewis", e.getMessage());
                            }
                        }
                    });

                } else if (options[which].contains(holder.adapter.context.getString(R.string.del_arr))) {
                    // "Delete" option: confirmation, show ad, then delete
                    AlertDialog.Builder deleteConfirmationBuilder = new AlertDialog.Builder(holder.adapter.context);
                    deleteConfirmationBuilder.setTitle(holder.adapter.context.getString(R.string.del_arr));
                    deleteConfirmationBuilder.setMessage(holder.adapter.context.getResources().getString(R.string.delete_confirm));
                    // Not cancelable, so back or an outside tap cannot dismiss it; only the two
                    // buttons close it.
                    deleteConfirmationBuilder.setCancelable(false);
                    // The confirm button reuses the delete label as its text.
                    deleteConfirmationBuilder.setPositiveButton(
                            holder.adapter.context.getString(R.string.del_arr),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog2, int which2) {
                                    // If user confirmed deletion, show ad first, then delete
                                    holder.adapter.adManager.showInterstitialThen(holder.adapter.context, new AdCallback() {
                                        @Override
                                        public void onAdFinished() {
                                            // Deletion waits until the ad finishes and uses the
                                            // position captured when this row was bound.
                                            VideoAdapter.deleteItem(holder.adapter, position);
                                        }
                                    });
                                }
                            });
                    // A null listener means cancel only closes the dialog and deletes nothing.
                    deleteConfirmationBuilder.setNegativeButton(
                            holder.adapter.context.getString(R.string.cancel_option),
                            null
                    );
                    deleteConfirmationBuilder.show();

                } else {
                    // "Share" option: no ad shown
                    Intent shIntent = new Intent(Intent.ACTION_SEND);
                    // item.path is a filesystem path: it is checked as a file and shared as this
                    // app's FileProvider content URI, which the chosen app may read.
                    File videoFile = new File(item.path);

                    // If the file is missing, sharing is skipped with no toast.
                    if (videoFile.exists()) {
                        try {
                            // Always sent as video/mp4, whatever the file's actual ending is.
                            shIntent.setType("video/mp4");
                            shIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(holder.adapter.context,
                                    holder.adapter.context.getApplicationContext().getPackageName() + ".provider", videoFile));
                            // The read grant lets the chosen app open the content URI placed in
                            // EXTRA_STREAM.
                            shIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shIntent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    holder.adapter.context.getString(R.string.SharingVideoSubject)
                            );
                            shIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    holder.adapter.context.getString(R.string.SharingVideoBody)
                            );
                            // The intent is wrapped in a chooser so the user picks a target each
                            // time; a missing target produces the toast below.
                            holder.adapter.context.startActivity(
                                    Intent.createChooser(shIntent,
                                            holder.adapter.context.getString(R.string.SharingVideoTitle))
                            );
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.show(holder.adapter.context, holder.adapter.context.getResources().getString(R.string.went_shARRE));
                        }
                    }
                }
            }
        });

        builder.show();
    }
}
