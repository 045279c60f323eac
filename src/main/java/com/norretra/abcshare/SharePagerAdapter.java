/*
 * Supplies the ViewPager with the page views that ShareDialog built in initViews. Pages are added
 * to or removed from the container on request and are never created here. Each page view is also
 * used as its own key, which is why isViewFromObject compares by identity.
 */
package com.norretra.abcshare;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SharePagerAdapter extends PagerAdapter {

    final ShareDialog owner;

    SharePagerAdapter(ShareDialog sd) {
        this.owner = sd;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.owner.pageViews.get(position));
    }

    @Override
    public int getCount() {
        // pageViews stays null until the dialog's initViews runs, so a pager that asks earlier
        // sees zero pages.
        if (this.owner.pageViews == null) {
            return 0;
        }
        return this.owner.pageViews.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.owner.pageViews.get(position));
        // Returns the view itself as the page key, which matches the identity check in
        // isViewFromObject.
        return this.owner.pageViews.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
