/*
 * Adapter for a grid of status files. Each bind loads the file's picture with Glide from its uri,
 * shows a play mark only for .mp4 paths, and gives the save button a SaveToFolderClickListener
 * holding this adapter, the row position and the item. The context, list and AdManager are public
 * fields passed in by the owner. items is read on every bind and count, so a change to it shows
 * only after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garravex.saverstatusvideoimage.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.AdManager;
import app.model.SavedItem;

import java.util.ArrayList;

/**
 * Rows of WhatsApp statuses: the picture, a play mark on videos, and a save button.
 */
public class StatusFragment extends RecyclerView.Adapter<StatusFragment.StatusViewHolder> {
    public Context context;
    public ArrayList<SavedItem> items;
    public AdManager adManager;

    public StatusFragment(Context context, ArrayList<SavedItem> items, AdManager adManager) {
        this.context = context;
        this.items = items;
        this.adManager = adManager;
    }

    /**
     * Looks up the three views once per inflated row, so later binds do not search the layout
     * again.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView playButton;
        final FloatingActionButton saveButton;

        public StatusViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.mainImageView);
            playButton = view.findViewById(R.id.playButtonImage);
            saveButton = view.findViewById(R.id.downloadID);
        }
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_card_row, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        SavedItem item = items.get(position);
        // INVISIBLE rather than GONE keeps the play mark's space in the layout for images too.
        holder.playButton.setVisibility(item.path.endsWith(".mp4") ? View.VISIBLE : View.INVISIBLE);
        Glide.with(context).load(item.uri).into(holder.thumbnail);
        // A new listener is made on every bind, so it holds the position and item the row was last
        // bound with.
        holder.saveButton.setOnClickListener(new SaveToFolderClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
