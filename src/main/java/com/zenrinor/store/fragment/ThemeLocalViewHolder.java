/*
 * Holds a theme cell's image, title and selection cover, which are looked up once when the holder
 * is created so each bind reuses them.
 */
package com.zenrinor.store.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.resource.IdRes;

class ThemeLocalViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPic;
    public TextView tvTitle;
    public FrameLayout flSelectCover;

    public ThemeLocalViewHolder(final View itemView) {
        super(itemView);
        ivPic = (ImageView) itemView.findViewById(IdRes.iv_icon);
        tvTitle = (TextView) itemView.findViewById(IdRes.tv_title);
        flSelectCover = (FrameLayout) itemView.findViewById(IdRes.fl_select_cover);
    }
}
