package com.zenrinor.weather.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder for a child list item.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ChildListItemClickListener mChildListItemClickListener;

    public ChildViewHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mChildListItemClickListener != null) {
            // The position is read when the click happens, not stored when the holder is bound.
            mChildListItemClickListener.onChildListItemClick(getPosition());
        }
    }

    /**
     * Makes the item view report its clicks to this holder.
     */
    public void setChildItemClickListener() {
        // Without this call onClick never fires, even when a listener has been set.
        itemView.setOnClickListener(this);
    }

    public void setChildListItemClickListener(ChildListItemClickListener childListItemClickListener) {
        mChildListItemClickListener = childListItemClickListener;
    }

    /**
     * Child item click listener.
     */
    public interface ChildListItemClickListener {
        /**
         * @param childItemPosition The position of the clicked child item.
         */
        void onChildListItemClick(int childItemPosition);
    }
}
