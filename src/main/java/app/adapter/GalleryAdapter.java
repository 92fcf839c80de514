/*
 * Binds a list of StatusItem entries to card rows that show a thumbnail, a play marker for videos,
 * and repost, share and delete buttons. Each bind creates fresh click listeners and hands them
 * this adapter, so they all reach the same items list and context. The delete listener edits items
 * directly and then notifies this adapter. The open, repost and share listeners get a File built
 * from the item's URI path.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garravex.saverstatusvideoimage.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.model.StatusItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for showing saved images/videos
 * with repost, share and delete buttons.
 */
public class GalleryAdapter extends RecyclerView.Adapter {

    /**
     * Public and shared with the listeners. getItemCount and onBindViewHolder read it and the
     * delete listener removes from it, so every change to it must be followed by a notify call.
     */
    public ArrayList<StatusItem> items;
    /**
     * Used by Glide and by every listener to start activities, show dialogs and build FileProvider
     * URIs.
     */
    public Context context;

    /**
     * The caller's list is stored as is, so later changes to it appear here once a notify call is
     * made.
     */
    public GalleryAdapter(Context context, ArrayList<StatusItem> statusItemArrayList) {
        this.context = context;
        this.items = statusItemArrayList;
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, playButton;
        FloatingActionButton repostButton, shareButton, deleteButton;

        public GalleryViewHolder(View v) {
            super(v);
            thumbnail    = v.findViewById(R.id.mainImageView);
            playButton   = v.findViewById(R.id.playButtonImage);
            repostButton = v.findViewById(R.id.repostID);
            shareButton  = v.findViewById(R.id.shareID);
            deleteButton = v.findViewById(R.id.deleteID);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout params set on the
        // XML root.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.gallery_card_row_statussaver, null, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder gal = (GalleryViewHolder) holder;
        StatusItem item = items.get(position);
        Uri uri = Uri.parse(item.uri.toString());
        File file = new File(uri.getPath());

        // Videos are detected by the URI ending alone. An ending of .mp4 shows the play marker;
        // anything else hides it with INVISIBLE, which keeps its layout space.
        if (item.uri.toString().endsWith(".mp4")) {
            gal.playButton.setVisibility(View.VISIBLE);
        } else {
            gal.playButton.setVisibility(View.INVISIBLE);
        }

        // ── Load thumbnail ──
        Glide.with(context).load(item.uri).into(gal.thumbnail);

        // ── Open external app when clicked ──
        gal.thumbnail.setOnClickListener(new OpenFileClickListener(this, item, file));

        // ── Repost ──
        gal.repostButton.setOnClickListener(new RepostClickListener(this, file, item));

        // ── Delete ──
        gal.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        // ── Share ──
        gal.shareButton.setOnClickListener(new ShareClickListener(this, file, item));
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list, so it drops as soon as the delete listener removes an
        // item.
        return items.size();
    }
}
