/*
 * Pages through a list of themes with one detail fragment per entry, and wires each page's apply
 * action back to the hosting detail activity.
 */
package com.zenrinor.store.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrinor.store.ThemeDetailActivity;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.fragment.ThemeDetailFragment;

import java.util.List;

public class ThemeDetailFragmentAdapter extends FragmentPagerAdapter {

	private List<ThemeBean> mThemes;
	private ThemeDetailActivity mThemeDetailActivity;

	public ThemeDetailFragmentAdapter(FragmentManager fragmentManager,
			List<ThemeBean> themes, ThemeDetailActivity themeDetailActivity) {
		super(fragmentManager);
		mThemes = themes;
		mThemeDetailActivity = themeDetailActivity;
	}

	@Override
	public int getCount() {
		return mThemes.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each page fragment is built from its index and theme, with the activity registered as
		// its apply listener.
		ThemeDetailFragment fragment = ThemeDetailFragment.newInstance(position,
				mThemes.get(position));
		fragment.setOnApplyListener(mThemeDetailActivity);
		return fragment;
	}

}
