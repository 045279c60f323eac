/*
 * Shows the themes stored on the device as a swipeable pager of detail pages, opening on the theme
 * whose package name arrives in the "pkgName" intent extra. onCreate loads the list once from
 * ThemeDao, finds the starting index with getPositionInList, and hands the same list to the
 * adapter, which builds one ThemeLocalDetailFragment per entry. Each fragment reports an apply
 * action back to this activity, which then asks DownLoadAbcUtils to check for an update.
 */
package com.zenrinor.store;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrinor.locker.resource.DrawableRes;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.fragment.ThemeLocalDetailFragment;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.DownLoadAbcUtils;
import com.zenrinor.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeLocalDetailActivity extends AppCompatActivity
        implements ThemeLocalDetailFragment.OnApplyListener {
    private Toolbar mToolbar;
    private ThemeLocalDetailFragmentAdapter mThemeLocalDetailFragmentAdapter;
    private List<ThemeBean> mThemes = new ArrayList<>();
    private ThemeDao mThemeDao;

    /**
     * Does a linear search by package name. It returns 0 for a null or empty name, an empty list
     * or no match, so the pager falls back to the first page. For themes [a, b, c], "c" gives 2
     * and "x" gives 0.
     */
    private int getPositionInList(String pkgName) {
        if (TextUtils.isEmpty(pkgName) || mThemes == null || mThemes.size() == 0) {
            return 0;
        }
        int size = mThemes.size();
        for (int i = 0; i < size; i++) {
            if (pkgName.equals(mThemes.get(i).pkgName)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.theme_detail_activity);
        DeviceUtil.setTranslucentStatus(this);

        mToolbar = (Toolbar) findViewById(IdRes.toolbar);
        mToolbar.setNavigationIcon(DrawableRes.ic_arrow_back);
        // The toolbar is made transparent so the page content shows through behind the back arrow.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar, so
        // this order is required.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mThemeDao = ThemeDao.getInstance(this);

        mThemes = mThemeDao.getLocalThemes();

        String pkgNameFromIntent = getIntent().getStringExtra("pkgName");
        int positionInList = getPositionInList(pkgNameFromIntent);
        // The adapter holds the same list object as mThemes, not a copy, so both see the same
        // entries.
        mThemeLocalDetailFragmentAdapter = new ThemeLocalDetailFragmentAdapter(ThemeLocalDetailActivity.this,
                getSupportFragmentManager(), mThemes);

        final ViewPager viewPager = (ViewPager) findViewById(IdRes.vp_content);
        viewPager.setAdapter(mThemeLocalDetailFragmentAdapter);
        // This comes after setAdapter, because without an adapter the pager has no pages to move
        // to.
        viewPager.setCurrentItem(positionInList);

        Analytics.sendScreen("settings_theme_local_detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, though no items are added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home is the toolbar's back arrow and closes the screen; the call still falls
                // through to super.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void apply() {
        // A detail fragment calls this through OnApplyListener; the true flag is passed as is to
        // checkUpdate.
        DownLoadAbcUtils.getInstance(this).checkUpdate(ThemeLocalDetailActivity.this, true);
    }

    /**
     * Pager adapter over the shared theme list. The activity is kept only so it can be set as each
     * fragment's apply listener.
     */
    public static class ThemeLocalDetailFragmentAdapter extends FragmentPagerAdapter {
        private final ThemeLocalDetailActivity mActivity;
        private List<ThemeBean> mThemes;

        public ThemeLocalDetailFragmentAdapter(ThemeLocalDetailActivity activity, FragmentManager fm, List themes) {
            super(fm);
            mActivity = activity;
            mThemes = themes;
        }

        @Override
        public int getCount() {
            return mThemes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment receives its index and theme, and this activity as the target
            // of its apply action.
            ThemeLocalDetailFragment fragment = ThemeLocalDetailFragment.newInstance(position, mThemes.get(position));
            fragment.setOnApplyListener(mActivity);
            return fragment;
        }
    }
}
