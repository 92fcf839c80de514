/*
 * Confirms and carries out deletion of one gallery entry. A click opens a yes/no dialog. The yes
 * handler deletes the file behind the adapter's item at the stored position, removes that item
 * from the adapter's shared list, refreshes the RecyclerView and asks the media scanner to rescan
 * the path that is now gone. The listener keeps only the adapter and an index, so that index must
 * still point at the intended item when the dialog is answered.
 */
package app.adapter;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garravex.saverstatusvideoimage.R;

import java.io.File;

/**
 * Shows an AlertDialog to confirm deletion; if yes, deletes file & scans for it again.
 */
public class DeleteClickListener implements View.OnClickListener {

    private final GalleryAdapter adapter;
    /**
     * Index into adapter.items, captured when the row was bound; it is used both to find the file
     * path and to remove the entry.
     */
    private final int position;

    public DeleteClickListener(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The path is read when the dialog opens, not when yes is pressed, so the confirmation
        // acts on whatever item sat at this position at click time.
        final String path = adapter.items.get(position).path;
        final File file = new File(path);

        // The builder uses the adapter's context, so that context has to be one that can host a
        // dialog, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(R.string.del_tit);
        builder.setMessage(R.string.are_sure_del);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.yyy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If the file no longer exists, nothing is removed from the list and the
                    // dialog is simply dismissed.
                    if (file.exists()) {
                        boolean deleted = file.delete();
                        // A file that could not be deleted keeps its row, and no toast is shown.
                        if (!deleted) {
                            return;
                        }
                        // Remove from list and notify so UI updates
                        adapter.items.remove(position);
                        // Example: deleting position 2 of 5 items leaves 4, so rows from 2 to the
                        // end are marked changed. notifyDataSetChanged then rebinds the visible
                        // rows, which gives surviving rows new listeners carrying their new
                        // positions.
                        adapter.notifyItemRangeRemoved(position, 1);
                        adapter.notifyItemRangeChanged(position, adapter.items.size());
                        adapter.notifyDataSetChanged();

                        Toast.makeText(adapter.context, R.string.file_del, Toast.LENGTH_SHORT).show();
                        if (deleted) {
                            // Rescan the deleted path
                            String deletedPath = path;
                            // The same path is passed twice, paired with each MIME type in the
                            // parallel array, so the scan covers the file whether it was an image
                            // or a video.
                            MediaScannerConnection.scanFile(
                                    adapter.context,
                                    new String[]{deletedPath, deletedPath},
                                    new String[]{"image/jpg", "video/mp4"},
                                    new MediaScannerConnection.MediaScannerConnectionClient() {
                                        @Override
                                        public void onMediaScannerConnected() { }

                                        @Override
                                        public void onScanCompleted(String s, Uri uri) {
                                            Log.d("Video path: ", s);
                                        }
                                    }
                            );
                        }
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // No only closes the dialog; the file and the list are left untouched.
        builder.setNegativeButton(R.string.nn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
