package app.adapter;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    private final VideoAdapter.VideoViewHolder holder;
    private final int position;

    public ItemLongClickListener(VideoAdapter.VideoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view's context must be a c.b.k.j, or this cast throws ClassCastException.
        c.b.k.j activity = (c.b.k.j) v.getContext();
        activity.r().p(holder.adapter.actionMode);
        holder.toggleSelection(position);
        // Returning true consumes the long press, so a plain click does not also fire.
        return true;
    }
}
