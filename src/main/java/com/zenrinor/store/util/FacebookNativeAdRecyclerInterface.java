/*
 * Lets a RecyclerView adapter hand native-ad rows to another object: one method creates the row's
 * holder, the other fills it with an ad bean.
 */
package com.zenrinor.store.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenrinor.store.bean.FacebookNativeAdBean;

public interface FacebookNativeAdRecyclerInterface {
    RecyclerView.ViewHolder getAdRecyclerViewHolder(ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, FacebookNativeAdBean adBean);
}
