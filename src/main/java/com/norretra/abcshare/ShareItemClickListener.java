/*
 * Handles a tap on one grid cell. It flags the dialog as sharing, builds a ComponentName from the
 * tapped item's package and activity, and calls the dialog's share with the item's label. It then
 * dismisses the dialog.
 */
package com.norretra.abcshare;

import android.content.ComponentName;
import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    /**
     * An index into the whole shareItems list, already offset by the page, not a position within
     * the grid.
     */
    private int clickIndex;
    ShareGridAdapter adapter;

    ShareItemClickListener(ShareGridAdapter shareGridAdapter, int clickedIndex) {
        this.adapter = shareGridAdapter;
        this.clickIndex = clickedIndex;
    }

    @Override
    public void onClick(View v) {
        this.adapter.owner.sharing = true;
        ShareItem shareItem = this.adapter.owner.shareItems.get(this.clickIndex);
        ComponentName componentName = new ComponentName(shareItem.getPackageName(), shareItem.getActivityName());
        // ShareUtils stores every label as a String, so the cast holds.
        this.adapter.owner.share((String) shareItem.getLabel(), componentName);
        this.adapter.owner.dismiss();
    }
}
