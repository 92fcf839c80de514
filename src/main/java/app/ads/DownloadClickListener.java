/*
 * On click, asks AdManager for an interstitial and starts the download in the callback. The
 * callback runs after the ad is dismissed, or at once when no ad is due. It names the file from a
 * random int, builds a system DownloadManager request from the activity's downloadUrl, sourceType
 * and customExtension, enqueues it and shows a toast. If anything throws, it retries once with a
 * path built from createFileName(). The dialog is closed in either case.
 */
package app.ads;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import c.x.ToastHelper;

import com.garravex.saverstatusvideoimage.PinterestActivity;
import com.garravex.saverstatusvideoimage.R;

import java.io.File;
import java.util.Random;

public class DownloadClickListener implements View.OnClickListener {
    public final PinterestActivity activity;
    public final Dialog dialog;

    public DownloadClickListener(PinterestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
                activity.adManager.showInterstitialThen(activity,new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                        Log.i("Lieeen" ,
                                activity.downloadUrl);
                        // nextInt() can be negative, giving a name such as "video -42".
                        activity.fileName = "video "+ new Random().nextInt();
                        activity.downloadDir = Environment.getExternalStorageDirectory() + "/Snap_Video_Downloader/";
                        // Creates the folder only when it is missing; the result of mkdirs() is
                        // not checked.
                        if (!new File(activity.downloadDir).exists()) {
                            new File(activity.downloadDir).mkdirs();
                        }
                        activity.filePath = activity.downloadDir + File.separator + activity.fileName + PinterestActivity.getFileExtension(activity.downloadUrl);
                        try {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(activity.downloadUrl));
                            // For "webview" sources the file goes to the public Downloads folder,
                            // using customExtension when it is non-empty and the URL's extension
                            // otherwise. Other sources use filePath.
                            if (activity.sourceType.equals("webview")) {
                                String str = activity.customExtension.isEmpty() ? PinterestActivity.getFileExtension(activity.downloadUrl) : activity.customExtension;
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.fileName + str);
                            } else {
                                request.setDestinationUri(Uri.fromFile(new File(activity.filePath)));
                            }
                            // Makes the finished file visible to the media scanner and listed in
                            // the Downloads app.
                            request.allowScanningByMediaScanner();
                            request.setVisibleInDownloadsUi(true);
                            // The notification stays after the download finishes.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // The title always uses the URL's extension, even when customExtension
                            // set the saved name.
                            request.setTitle(activity.fileName + PinterestActivity.getFileExtension(activity.downloadUrl));
                            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                            ToastHelper.show(activity, activity.getResources().getString(R.string.starting_download));
                        } catch (Exception e) {
                            // retry once with a generated file name
                            try {
                                // Only filePath changes on retry. The webview branch below still
                                // uses activity.fileName, so for that source the retry targets the
                                // same name.
                                activity.filePath = activity.downloadDir + File.separator + PinterestActivity.createFileName()+ PinterestActivity.getFileExtension(activity.downloadUrl);
                                DownloadManager.Request request2 = new DownloadManager.Request(Uri.parse(activity.downloadUrl));
                                if (activity.sourceType.equals("webview")) {
                                    String str2 = activity.customExtension.isEmpty() ? PinterestActivity.getFileExtension(activity.downloadUrl) : activity.customExtension;
                                    request2.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.fileName + str2);
                                } else {
                                    request2.setDestinationUri(Uri.fromFile(new File(activity.filePath)));
                                }
                                request2.allowScanningByMediaScanner();
                                request2.setVisibleInDownloadsUi(true);
                                request2.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request2.setTitle(activity.fileName + PinterestActivity.getFileExtension(activity.downloadUrl));
                                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request2);
                                ToastHelper.show(activity, activity.getResources().getString(R.string.starting_download));
                            } catch (Exception ignored) {
                                // A second failure drops the exception and only shows an error
                                // toast.
                                ToastHelper.show(activity, activity.getResources().getString(R.string.somth_video_wrong));
                            }
                        }
                        // Runs only inside the callback, so while an ad is showing the dialog
                        // stays open until the ad is dismissed.
                        dialog.cancel();
                    }

           } );



    }

}
