/*
 * Copies the file at a fragment item's path into a public folder, has the media scanner index the
 * copy, and shows where the copy went after an interstitial ad. On Android Q and newer the target
 * is the public Downloads folder; older versions use Snap_Status_Saver at the external storage
 * root. The item list, context and ad manager all come from the StatusFragment passed in.
 */
package app.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ads.AdManager.AdCallback;
import app.model.SavedItem;
import org.apache.commons.io.FileUtils;
import com.garravex.saverstatusvideoimage.R;

import java.io.File;
import java.io.IOException;

/**
 * Copies a saved file into /Snap_Status_Saver/ (Downloads on Android 10+), triggers MediaScanner,
 * and shows a Toast once the adManager callback runs.
 */
public class SaveToFolderClickListener implements View.OnClickListener {

    private final StatusFragment fragment;
    private final int position;
    /**
     * Supplies only the file name used in the scan path and the toast; the source path comes from
     * fragment.items at position.
     */
    private final SavedItem item;

    public SaveToFolderClickListener(StatusFragment fragment, int position, SavedItem item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Ensure /Snap_Status_Saver/ exists
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snap_Status_Saver/";
        File dirFile = new File(dirPath);
        // mkdir creates only the last folder, so it succeeds only when its parent exists. The
        // folder is created on every version, even when the copy goes to Downloads.
        boolean dirCreated = dirFile.exists();
        if (!dirCreated) {
            dirCreated = dirFile.mkdir();
        }

        if (dirCreated) {
            Log.d("Folder", "Already Created");
        }

        // Perform the copy
        String srcPath = fragment.items.get(position).path;
        File sourceFile = new File(srcPath);
        // Both choices end in a slash so a file name can be appended. Example on an older device:
        // the storage root, then /Snap_Status_Saver/, then item.name.
        String destinationPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snap_Status_Saver/";

        File destinationDir = new File(destinationPath);

        try {
            // copyFileToDirectory keeps the source file's name, creates destinationDir if needed
            // and overwrites an existing file of the same name.
            FileUtils.copyFileToDirectory(sourceFile, destinationDir);
        } catch (IOException e) {
            // A failed copy is reported and ends here: no scan, ad or "Saved to" toast.
            e.printStackTrace();
            Toast.makeText(fragment.context, R.string.save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Make newly copied file visible to MediaStore
        MediaScannerConnection.scanFile(
                fragment.context,
                new String[]{ destinationPath + item.name },
                new String[]{"*/*"},
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() { }

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        Log.d("path: ", s);
                    }
                }
        );

        // Built before the ad so the callback only has to display it. The path shown assumes
        // item.name matches the copied file's name.
        final String message = fragment.context.getString(R.string.saved_to) + destinationPath + item.name;

        // → Show the interstitial via AdManager, then display “Saved to…” as callback
        fragment.adManager.showInterstitialThen(fragment.context, new AdCallback() {
            @Override
            public void onAdFinished() {
                // Runs only after the ad manager reports that the ad finished, so the toast comes
                // after the ad.
                Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
