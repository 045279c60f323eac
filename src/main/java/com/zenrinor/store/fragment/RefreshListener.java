/*
 * Ends every swipe-to-refresh at once by clearing the fragment's spinner; nothing is reloaded.
 */
package com.zenrinor.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ThemeLocalDetailFragment fragment;

    RefreshListener(ThemeLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }
}
