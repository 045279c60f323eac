/*
 * Adapter for one grid page, covering a slice of the dialog's shareItems. setPageInfo chooses the
 * slice: itemCount cells starting at pageIndex * 6. bindItem turns each grid position into an
 * index into the whole list. It fills the cell's icon and label and attaches a
 * ShareItemClickListener that carries that index.
 */
package com.norretra.abcshare;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class ShareGridAdapter extends RecyclerView.Adapter {
    private int itemCount;
    ShareDialog owner;
    private int pageIndex;

    ShareGridAdapter(ShareDialog sd) {
        this.owner = sd;
    }

    public ShareItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout parameters are not applied
        // against the RecyclerView.
        return new ShareItemViewHolder(this, View.inflate(this.owner.context, LayoutIds.share_dailog_item, null));
    }

    public void setPageInfo(int itemCount, int pageIndex) {
        this.itemCount = itemCount;
        this.pageIndex = pageIndex;
    }

    public void bindItem(ShareItemViewHolder shareItemViewHolder, int position) {
        // The 6 has to equal the page size used in ShareDialog.initViews. For example, page 2 at
        // position 1 maps to item 13.
        int itemIndex = (this.pageIndex * 6) + position;
        shareItemViewHolder.icon.setImageDrawable(this.owner.shareItems.get(itemIndex).getIcon());
        shareItemViewHolder.label.setText(this.owner.shareItems.get(itemIndex).getLabel());
        shareItemViewHolder.container.setOnClickListener(new ShareItemClickListener(this, itemIndex));
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
