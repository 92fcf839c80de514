/*
 * Starts selection on a long press in the video list. It opens the support action mode held by the
 * holder's adapter and toggles selection of the bound position. Returning true consumes the press,
 * so no plain click follows it.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ItemLongClickListener implements View.OnLongClickListener {
    private final VideoAdapter.VideoViewHolder holder;
    private final int position;

    public ItemLongClickListener(VideoAdapter.VideoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view's context must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) v.getContext();
        activity.getDelegate().startSupportActionMode(holder.adapter.actionMode);
        holder.toggleSelection(position);
        return true;
    }
}
