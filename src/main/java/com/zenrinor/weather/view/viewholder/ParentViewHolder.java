package com.zenrinor.weather.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder for a parent list item, the row that expands and collapses its children.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called when the user expands or collapses this row. The row is marked activated while expanded,
     * so a state-list background can show it; subclasses add their own effect.
     *
     * @param expanded the new state
     */
    public void onExpansionToggled(boolean expanded) {
        itemView.setActivated(expanded);
    }
}
