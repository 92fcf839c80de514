/*
 * Opens a gallery item in another app. The item's URI ending decides between video and image, the
 * File is turned into a content URI from this app's FileProvider, and an ACTION_VIEW intent with
 * URI grants is started. If no app can handle it, a toast is shown instead.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garravex.saverstatusvideoimage.R;

import app.model.StatusItem;

import java.io.File;

/**
 * Opens the image/video in an external app when thumbnail is clicked.
 */
public class OpenFileClickListener implements View.OnClickListener {

    private final GalleryAdapter adapter;
    private final StatusItem media;
    /**
     * File built by GalleryAdapter from the item's URI path. It must lie under a path the provider
     * is configured for, or getUriForFile throws IllegalArgumentException.
     */
    private final File file;

    public OpenFileClickListener(GalleryAdapter adapter, StatusItem media, File file) {
        this.adapter = adapter;
        this.media = media;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        // The ending match is exact and case-sensitive, so an item ending in neither .mp4 nor
        // .jpg, such as .JPG or .png, opens nothing.
        if (media.uri.toString().endsWith(".mp4")) {
            // The authority is the package name plus .provider and must match the provider
            // declared for this app. Example: a package named a.b gives a.b.provider.
            Uri contentUri = FileProvider.getUriForFile(
                    adapter.context,
                    adapter.context.getApplicationContext().getPackageName() + ".provider",
                    file
            );

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Without the read grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "video/*");
            try {
                adapter.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(adapter.context, R.string.noApp_f, Toast.LENGTH_LONG).show();
            }

        } else if (media.uri.toString().endsWith(".jpg")) {
            Uri contentUri = FileProvider.getUriForFile(
                    adapter.context,
                    adapter.context.getApplicationContext().getPackageName() + ".provider",
                    file
            );

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "image/*");
            try {
                adapter.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(adapter.context, R.string.noApp_f, Toast.LENGTH_LONG).show();
            }
        }
    }
}
