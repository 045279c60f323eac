/*
 * Shows the online theme store: a title bar with a back button and a download icon, and a tabbed
 * pager holding one ThemeOnlineFragment per online tag. The activity is the click listener for
 * both title views, so onClick closes the screen or opens ThemeLocalListActivity depending on
 * which one was tapped.
 */
package com.zenrinor.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.R;
import com.zenrinor.locker.resource.DrawableRes;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.StringRes;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.fragment.ThemeOnlineFragment;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.util.DeviceUtil;

public class ThemeListActivity extends AppCompatActivity
        implements View.OnClickListener {
    public static final int THEME_DETAIL_REQ_CODE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.activity_theme_online_list);
        DeviceUtil.setTranslucentStatus(this);

        TextView titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText(StringRes.theme_nav_header_title);

        // The title bar's menu view becomes a visible download icon, and its clicks go to onClick,
        // which opens the local theme list.
        ImageView downImage = (ImageView) findViewById(IdRes.title_menu);
        downImage.setImageResource(DrawableRes.ic_white_download);
        downImage.setVisibility(View.VISIBLE);
        downImage.setOnClickListener(this);

        findViewById(IdRes.title_back).setOnClickListener(this);

        // One online list per tag ("latest", "hot"), as tabs over a pager.
        ViewPager pager = (ViewPager) findViewById(R.id.themes_list);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager position is passed straight through as the index, so tab 0 gets the
                // fragment for the first tag.
                return ThemeOnlineFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // The tab count follows the tag array, so adding a tag adds a tab, but the titles
                // below handle only two cases.
                return ThemeDao.THEME_ONLINE_TAGS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 is titled latest and every other position hottest, so a third tag
                // would also be labelled hottest.
                return getString(position == 0 ? R.string.theme_title_latest : R.string.theme_title_hottest);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        Analytics.sendScreen("settings_theme");
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id because one listener serves both of them.
        if (view.getId() == IdRes.title_back) {
            finish();
        } else if (view.getId() == IdRes.title_menu) {
            startActivity(new Intent(this, ThemeLocalListActivity.class));
        }
    }
}
