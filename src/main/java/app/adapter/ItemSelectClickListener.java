/*
 * On a plain click, toggles selection of the bound position, but only while the holder's adapter
 * is in selection mode; otherwise the click does nothing.
 */
package app.adapter;

import android.view.View;

public class ItemSelectClickListener implements View.OnClickListener {
    private final VideoAdapter.VideoViewHolder holder;
    private final int position;

    public ItemSelectClickListener(VideoAdapter.VideoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.selectionMode) {
            holder.toggleSelection(position);
        }
    }
}
