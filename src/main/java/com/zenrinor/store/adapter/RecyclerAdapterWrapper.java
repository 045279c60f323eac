/*
 * Adds rows around another RecyclerView adapter: native ad rows at fixed intervals and an optional
 * loading footer at the end. getItemViewType classifies each position as footer first, then ad,
 * then the wrapped adapter's own type. onCreateViewHolder and onBindViewHolder hand ad rows to the
 * wrapped adapter through FacebookNativeAdRecyclerInterface, and shift other positions back by the
 * ad slots before them. The ad bean list and the footer flag are the shared state, and neither
 * setter notifies the RecyclerView, so callers must refresh afterwards, as notifyMoreFinish does.
 */
package com.zenrinor.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.util.FacebookNativeAdRecyclerInterface;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_AD = 3;
    /**
     * Ad slots start at position 1 and recur every 10 positions, so shouldShowAd matches 1, 11, 21
     * and so on.
     */
    private int mNativeAdFirstShowPosition = 1;
    private int mNativeAdPositionCycle = 10;
    private RecyclerView.Adapter mInternalAdapter;
    /**
     * While this list is empty no ad slot exists anywhere. Ad rows also need the wrapped adapter
     * to implement FacebookNativeAdRecyclerInterface, or the casts below throw ClassCastException.
     */
    private List<FacebookNativeAdBean> mFacebookNativeAdBeans = new ArrayList<>();
    private boolean mIsFooterEnable = false;

    public RecyclerAdapterWrapper(RecyclerView.Adapter adapter) {
        mInternalAdapter = adapter;
    }

    public void addFacebookNativeAd(FacebookNativeAdBean facebookNativeAdBean) {
        mFacebookNativeAdBeans.add(facebookNativeAdBean);
    }

    // Number of ad slots at or before the given position
    public int computeNativeAdNum(int position) {
        // With the defaults, position 0 gives 0, positions 1 to 10 give 1, and position 11 gives
        // (10 / 10) + 1 = 2.
        return position < mNativeAdFirstShowPosition || mFacebookNativeAdBeans.size() <=0?
                0 : ((position - mNativeAdFirstShowPosition)/mNativeAdPositionCycle) + 1;
    }

    @Override
    public int getItemCount() {
        int itemCount = mInternalAdapter.getItemCount();
        // Adds one row per ad slot that the wrapped rows reach: a slot follows the 1st, 10th, 19th,
        // and so on, wrapped row.
        int adCount = itemCount < mNativeAdFirstShowPosition || mFacebookNativeAdBeans.size() <= 0 ?
                0 : ((itemCount - mNativeAdFirstShowPosition) / (mNativeAdPositionCycle - 1)) + 1;
        itemCount = mIsFooterEnable ? itemCount + 1 : itemCount;
        return itemCount + adCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so the last row stays a footer even when it falls on an ad
        // slot.
        if (getItemCount() - 1 == position && mIsFooterEnable) {
            return TYPE_FOOTER;
        }
        if (shouldShowAd(position)) {
            return TYPE_AD;
        }

        return mInternalAdapter.getItemViewType(position);
    }

    public void notifyMoreFinish() {
        // Clearing the flag before the full refresh makes the recount drop the footer row.
        setLoadMoreEnable(false);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type  = getItemViewType(position);
        int adNum = computeNativeAdNum(position);
        switch (type) {
            case TYPE_FOOTER:
                //do nothing
                break;

            case TYPE_AD:
                // Slot n uses bean n - 1, and a slot with no bean of its own reuses the first
                // bean: with two beans, position 21 gives adNum 3 and shows bean 0.
                int realAdNum = mFacebookNativeAdBeans.size() >= adNum ? adNum - 1 : 0;
                ((FacebookNativeAdRecyclerInterface) mInternalAdapter).bindViewHolder(holder, mFacebookNativeAdBeans.get(realAdNum));
                break;

            default:
                // Subtracting the ad slots at or before this position gives the wrapped index:
                // position 5 has one slot before it and binds wrapped item 4.
                mInternalAdapter.onBindViewHolder(holder, position - adNum);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_FOOTER:
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutResourceIds.theme_listpage_footer, parent, false);
                vh = new FooterViewHolder(v);
                break;

            case TYPE_AD:
                vh = ((FacebookNativeAdRecyclerInterface) mInternalAdapter).getAdRecyclerViewHolder(parent);
                break;

            default:
                vh = mInternalAdapter.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    public void setLoadMoreEnable(boolean enable) {
        mIsFooterEnable = enable;
    }

    public boolean shouldShowAd(int position) {
        return mFacebookNativeAdBeans.size() > 0 &&
                (position == mNativeAdFirstShowPosition || (position > mNativeAdFirstShowPosition &&
                        (position - mNativeAdFirstShowPosition) % mNativeAdPositionCycle == 0)
                );
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }
}
