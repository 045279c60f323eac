/*
 * Backs a ViewPager with a list of prebuilt views added by addPage; each page object is the view
 * itself, which isViewFromObject checks by equality.
 */
package com.zenrinor.locker.style.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    List<View> views = new ArrayList<View>();

    public final View getOrAddView(ViewGroup container, int position) {
        View v = views.get(position);
        // Skips the add when the view already has a parent, since adding a view that already has
        // one throws.
        if (v.getParent() == null) {
            container.addView(v);
        }
        return v;
    }

    public void addPage(View v){
        views.add(v);
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return views.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return getOrAddView(container, position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
