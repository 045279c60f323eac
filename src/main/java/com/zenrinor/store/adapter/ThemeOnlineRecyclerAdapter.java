/*
 * Lays out online themes two to a row in a RecyclerView and opens a theme's detail screen when its
 * image is tapped. It also implements FacebookNativeAdRecyclerInterface, so a wrapping adapter can
 * ask it to create and bind native ad rows, which use their own layout and holder. The theme list
 * is shared with the caller and refilled in place by setData. Rows are read from that list at bind
 * time, so the row count and the bound cells follow its current contents.
 */
package com.zenrinor.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.store.ThemeDetailActivity;
import com.zenrinor.store.ThemeListActivity;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.util.FacebookNativeAdRecyclerInterface;
import com.zenrinor.store.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ThemeOnlineRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FacebookNativeAdRecyclerInterface {

    Context mContext;
    Fragment mFragment;
    String mTag;
    private List<ThemeBean> mThemes;

    public ThemeOnlineRecyclerAdapter(Fragment fragment, String tag, List<ThemeBean> themes) {
        mFragment = fragment;
        mContext = mFragment.getContext();
        mTag = tag;
        mThemes = themes;
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, FacebookNativeAdBean bean) {
        // The holder must come from getAdRecyclerViewHolder, since the cast assumes the ad layout.
        ThemeOnlineRecyclerAdapter.OnlineThemeAdViewHolder vh = (ThemeOnlineRecyclerAdapter.OnlineThemeAdViewHolder) viewHolder;
        vh.title.setText(bean.title);
        ImageView imageView = vh.coverImage;
        Glide.with(mContext).load(bean.coverImgUrl).into(imageView);
        // The parent of the image is registered, so the native ad tracks interaction on the whole
        // container rather than the image alone.
        bean.nativeAd.registerViewForInteraction((View) imageView.getParent());
    }

    public RecyclerView.ViewHolder getAdRecyclerViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(
                LayoutResourceIds.theme_online_ad_recycler_item, parent, false);
        return new ThemeOnlineRecyclerAdapter.OnlineThemeAdViewHolder(v);
    }

    public int getItemCount() {
        int itemCount = 0;
        if (mThemes != null) {
            // Rounds up so an odd count still gets a final row: 5 themes give (5 + 1) / 2 = 3
            // rows.
            itemCount = (mThemes.size() + 1) / 2;
        }
        return itemCount;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (int i = 0; i < 2; i++) {
            // Row r shows themes 2r and 2r + 1, so row 2 holds themes 4 and 5.
            int pos = position * 2 + i;
            ThemeOnlineRecyclerAdapter.OnlineViewHolder vh = (ThemeOnlineRecyclerAdapter.OnlineViewHolder) holder;
            // On an odd tail the second cell is blanked, so a recycled row shows no stale theme.
            if (pos >= mThemes.size()) {
                // Clearing the Glide request stops a pending load for the old theme from filling
                // the hidden cell later.
                Glide.clear(vh.networkImageViews.get(i));
                vh.networkImageViews.get(i).setVisibility(View.INVISIBLE);
                vh.titleTextViews.get(i).setText(null);
                vh.downloadTextViews.get(i).setText(null);
                // Only the second cell can fall past the end, because the row count rounds up, so
                // nothing is left to do.
                break;
            }
            final ThemeBean bean = mThemes.get(pos);
            vh.networkImageViews.get(i).setVisibility(View.VISIBLE);
            vh.titleTextViews.get(i).setText(bean.title);
            vh.downloadTextViews.get(i).setText(bean.downloadNum);

            ImageView imageView = vh.networkImageViews.get(i);
            // Only the first thumbnail is shown, so each theme needs at least one.
            Glide.with(mContext).load(bean.thumbnails.get(0)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ThemeDetailActivity.class);
                    // The detail screen is identified by this adapter's tag and the theme's
                    // package name, and it returns its result to the fragment.
                    intent.putExtra("tag", mTag);
                    intent.putExtra("pkgName", bean.pkgName);
                    Utilities.startActivityForResultSafely(mFragment, intent, ThemeListActivity.THEME_DETAIL_REQ_CODE);
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                LayoutResourceIds.view_theme_online_item, parent, false);
        return new ThemeOnlineRecyclerAdapter.OnlineViewHolder(v);
    }

    public void setData(List<ThemeBean> themes) {
        mThemes.clear();
        // No change notification is sent, so callers must refresh the adapter after new data
        // arrives.
        mThemes.addAll(themes);
    }

    class OnlineThemeAdViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView title;

        public OnlineThemeAdViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(IdRes.cover_image);
            title = (TextView) view.findViewById(IdRes.title_for_ad);
        }
    }

    // Holds two theme cells per row
    class OnlineViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three lists are index-aligned: index 0 is the first cell and index 1 the second,
         * matching the i loop in onBindViewHolder.
         */
        public ArrayList<ImageView> networkImageViews = new ArrayList<>();
        public ArrayList<TextView> titleTextViews = new ArrayList<>();
        public ArrayList<TextView> downloadTextViews = new ArrayList<>();

        public OnlineViewHolder(View view) {
            super(view);
            networkImageViews.add((ImageView) view.findViewById(IdRes.niv_one));
            networkImageViews.add((ImageView) view.findViewById(IdRes.niv_two));
            titleTextViews.add((TextView) view.findViewById(IdRes.title_one));
            titleTextViews.add((TextView) view.findViewById(IdRes.title_two));
            downloadTextViews.add((TextView) view.findViewById(IdRes.download_one));
            downloadTextViews.add((TextView) view.findViewById(IdRes.download_two));
        }
    }
}
