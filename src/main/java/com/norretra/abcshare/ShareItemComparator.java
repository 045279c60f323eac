/*
 * Sorts share items so that those whose activity name appears in preferredOrder come first, in the
 * list's order. Items not in the list compare as equal to each other, so a stable sort keeps them
 * in their existing order after the listed ones.
 */
package com.norretra.abcshare;

import java.util.Comparator;
import java.util.List;

class ShareItemComparator implements Comparator {
    private List<String> preferredOrder;

    public ShareItemComparator(List<String> preferredOrder) {
        this.preferredOrder = preferredOrder;
    }

    public int compareItems(ShareItem shareItem, ShareItem shareItem2) {
        int rv = 0;
        if (this.preferredOrder.contains(shareItem.getActivityName()) && this.preferredOrder.contains(shareItem2.getActivityName())) {
            // Both items are listed, so the order follows their positions. Indices 0 and 2 give
            // -2.
            rv = this.preferredOrder.indexOf(shareItem.getActivityName()) - this.preferredOrder.indexOf(shareItem2.getActivityName());
        } else if (this.preferredOrder.contains(shareItem.getActivityName())) {
            // Only the first item is listed, so the result is always negative. Index 3 gives -4.
            rv = -this.preferredOrder.indexOf(shareItem.getActivityName()) - 1;
        } else if (this.preferredOrder.contains(shareItem2.getActivityName())) {
            // Only the second item is listed, so the result is always positive and the unlisted
            // first item sorts after it.
            rv = this.preferredOrder.indexOf(shareItem2.getActivityName()) + 1;
        }
        return rv;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((ShareItem) obj, (ShareItem) obj2);
    }
}
