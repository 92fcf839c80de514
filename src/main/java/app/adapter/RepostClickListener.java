/*
 * Shares one file with a single target app. On click the file becomes a content Uri under the
 * app's FileProvider authority (package name plus ".provider"), goes into an ACTION_SEND intent
 * with a MIME type chosen from the item, and is started, with a long Toast when no activity takes
 * it.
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
 * Sends the saved image/video straight to WhatsApp.
 */
public class RepostClickListener implements View.OnClickListener {

    private final GalleryAdapter adapter;
    private final File file;
    private final StatusItem media;

    public RepostClickListener(GalleryAdapter adapter, File file, StatusItem media) {
        this.adapter = adapter;
        this.file = file;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        Uri uri = FileProvider.getUriForFile(
                adapter.context,
                adapter.context.getApplicationContext().getPackageName() + ".provider",
                file
        );
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(media.uri.toString().endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Limits the intent to one package; when it is not installed, startActivity throws
        // ActivityNotFoundException, which the catch below turns into the Toast.
        intent.setPackage("com.whatsapp");
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, R.string.noApp_f, Toast.LENGTH_LONG).show();
        }
    }
}
