package com.norretra.abcshare;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShareItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView label;
    final ShareGridAdapter owner;

    /**
     * The three views are found by id in the inflated item view. Missing ids leave the fields
     * null, and bindItem then fails.
     */
    public ShareItemViewHolder(ShareGridAdapter shareGridAdapter, View view) {
        super(view);
        this.owner = shareGridAdapter;
        this.container = (LinearLayout) view.findViewById(ResourceIds.share_dialog);
        this.icon = (ImageView) view.findViewById(ResourceIds.image);
        this.label = (TextView) view.findViewById(ResourceIds.text);
    }
}
