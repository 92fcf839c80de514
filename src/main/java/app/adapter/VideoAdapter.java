/*
 * Adapter for a list of downloaded videos with multi-select delete. Each bind fills the title,
 * falling back to the file name, an mm:ss duration and a Glide thumbnail. It also attaches play,
 * long-press, checkbox and options listeners that get the holder and position. The actionMode
 * callback owns selection: starting it sets selectionMode and redraws rows so checkboxes appear,
 * toggleSelection records positions, delete removes each selected position through deleteItem, and
 * ending it clears the selection. The constructor makes its own AdManager and starts an
 * interstitial load.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garravex.saverstatusvideoimage.R;

import app.ads.AdManager;
import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Rows of downloaded videos: thumbnail, title, duration and an options button. A long press starts
 * selection mode (actionMode), whose one action deletes the selected videos.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    public Context context;
    public ArrayList<VideoItem> items;
    public AdManager adManager;
    /**
     * True only between onCreateActionMode and onDestroyActionMode; bind reads it to show or hide
     * each row's checkbox.
     */
    public boolean selectionMode;
    /**
     * Keys are adapter positions; a present key means selected, since toggleSelection deletes keys
     * rather than storing false. Keys stay sorted ascending, which the backward delete loop relies
     * on.
     */
    public final SparseBooleanArray selected = new SparseBooleanArray();

    public final ActionMode.Callback actionMode = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            selectionMode = true;
            mode.getMenuInflater().inflate(R.menu.video_selection, menu);
            // Rebinds every row so each checkbox becomes visible.
            notifyDataSetChanged();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != R.id.action_delete) {
                // Any other menu item is left unhandled.
                return false;
            }
            // From the last selected row back, so the positions still to delete do not shift.
            for (int i = selected.size() - 1; i >= 0; i--) {
                deleteItem(VideoAdapter.this, selected.keyAt(i));
            }
            // Finishing the mode calls onDestroyActionMode, which clears selected and hides the
            // checkboxes.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectionMode = false;
            selected.clear();
            notifyDataSetChanged();
        }
    };

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
        this.adManager = new AdManager(context);
        this.adManager.loadInterstitial(context);
    }

    /**
     * Deletes the video's file and removes its row.
     */
    public static void deleteItem(VideoAdapter adapter, int position) {
        // The file is deleted first; the row is removed whatever delete() returns.
        new File(adapter.items.get(position).path).delete();
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        // Rebinds rows from position on, so listeners, which hold positions, get the shifted ones.
        adapter.notifyItemRangeChanged(position, adapter.items.size());
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets listeners built from a holder reach the adapter that made it.
         */
        public final VideoAdapter adapter = VideoAdapter.this;
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView duration;
        public final ImageView options;
        public final CheckBox selectedMark;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.nameVideo);
            duration = view.findViewById(R.id.tvDuration);
            options = view.findViewById(R.id.More_Menu);
            selectedMark = view.findViewById(R.id.chkVideoSelected);
        }

        /**
         * Flips this position in selected and redraws that row so its checkbox follows.
         */
        public void toggleSelection(int position) {
            if (selected.get(position)) {
                selected.delete(position);
            } else {
                selected.put(position, true);
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoItem item = items.get(position);
        // Items read without a title column are titled by their file name.
        if (item.title == null) {
            item.title = new File(item.path).getName();
        }
        holder.title.setText(item.title);
        // Whole minutes and leftover seconds from milliseconds: 125000 ms gives 2 and 5, shown as
        // 02:05. Minutes are not capped, so 3725000 ms shows 62:05.
        holder.duration.setText(String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(item.duration), TimeUnit.MILLISECONDS.toSeconds(item.duration) % 60));
        Glide.with(context).load(item.thumbnail).into(holder.thumbnail);
        holder.selectedMark.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // A recycled row takes its tick from selected, so it never keeps another row's state.
        holder.selectedMark.setChecked(selected.get(position));

        holder.itemView.setOnClickListener(new VideoPlayClickListener(holder, position, item));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(holder, position));
        holder.selectedMark.setOnClickListener(new ItemSelectClickListener(holder, position));
        holder.options.setOnClickListener(new OptionsDialogClickListener(holder, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
