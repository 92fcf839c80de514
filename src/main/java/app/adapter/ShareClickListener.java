/*
 * Shares one gallery file through the system chooser. The File is converted to this app's
 * FileProvider content URI, the item's URI ending picks an image or video ACTION_SEND intent, and
 * a toast is shown instead if no activity can take it.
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
 * Shares the image/video to another app.
 */
public class ShareClickListener implements View.OnClickListener {

    private final GalleryAdapter adapter;
    private final File file;
    private final StatusItem media;

    public ShareClickListener(GalleryAdapter adapter, File file, StatusItem media) {
        this.adapter = adapter;
        this.file = file;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        // The content URI is built before the type check, so getUriForFile runs even for items
        // that end up not being shared.
        Uri uri = FileProvider.getUriForFile(
                adapter.context,
                adapter.context.getApplicationContext().getPackageName() + ".provider",
                file
        );

        // Only the exact endings .jpg and .mp4 are handled; any other item does nothing after its
        // URI is built.
        if (media.uri.toString().endsWith(".jpg")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the chosen target open the stream's content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // The chooser titles are fixed English strings, while the failure toast uses a
                // string resource.
                adapter.context.startActivity(
                        Intent.createChooser(intent, "Share Image using")
                );
            } catch (ActivityNotFoundException e) {
                Toast.makeText(adapter.context, R.string.noApp_f, Toast.LENGTH_LONG).show();
            }

        } else if (media.uri.toString().endsWith(".mp4")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                adapter.context.startActivity(
                        Intent.createChooser(intent, "Share Video using")
                );
            } catch (ActivityNotFoundException e) {
                Toast.makeText(adapter.context, R.string.noApp_f, Toast.LENGTH_LONG).show();
            }
        }
    }
}
