/*
 * Pages through one list's themes. onCreate loads the list cached for the "tag" extra through
 * ThemeDao, passes it and itself to a ThemeDetailFragmentAdapter on the view pager, and opens the
 * page of the "pkgName" theme. apply answers the fragments' apply request through the download
 * helper. loadInterstitialAd fills AdUtil's single ad slot, and showAd empties it into a dialog,
 * so each loaded ad is shown at most once.
 */
package com.zenrinor.store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.locker.resource.DrawableRes;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.store.adapter.ThemeDetailFragmentAdapter;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.fragment.ThemeDetailFragment;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.AdUtil;
import com.zenrinor.store.util.DownLoadAbcUtils;
import com.zenrinor.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the online themes of one list ("tag" extra), as cached by that list, starting at
 * the theme whose package is the "pkgName" extra.
 */
public class ThemeDetailActivity extends AppCompatActivity
        implements ThemeDetailFragment.OnApplyListener {
    /**
     * Starts empty so that the adapter and getPositionInList still work when the DAO returns null.
     */
    private List<ThemeBean> mThemes = new ArrayList<>();

    /**
     * Index of the first theme whose pkgName matches, else 0.
     */
    private int getPositionInList(String pkgName) {
        // A null or empty extra opens the first page.
        if (TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        for (int i = 0; i < mThemes.size(); i++) {
            if (pkgName.equals(mThemes.get(i).pkgName)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.theme_detail_activity);
        DeviceUtil.setTranslucentStatus(this);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setNavigationIcon(DrawableRes.ic_arrow_back);
        // The transparent toolbar with its title hidden leaves only the back arrow over the
        // content.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        List<ThemeBean> themes = ThemeDao.getInstance(this).getOnlineThemesByUrl(
                getIntent().getStringExtra("tag"), null, null, false);
        // A null result keeps the empty list, and the pager then has no pages.
        if (themes != null) {
            mThemes = themes;
        }
        ViewPager viewPager = (ViewPager) findViewById(IdRes.vp_content);
        viewPager.setAdapter(new ThemeDetailFragmentAdapter(getSupportFragmentManager(), mThemes, this));
        // Has to follow setAdapter, because a pager with no adapter has no page to select.
        viewPager.setCurrentItem(getPositionInList(getIntent().getStringExtra("pkgName")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back arrow closes this screen; the item still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void apply() {
        // Applying from any page goes to the download helper with this activity as its context.
        DownLoadAbcUtils.getInstance(this).checkUpdate(this, true);
    }

    /**
     * Shows the ad loaded ahead, if any. Returns whether one was shown.
     */
    public boolean showAd() {
        // Taking the ad clears AdUtil's slot, so the same ad never shows twice and shouldShowAd
        // turns false.
        FacebookNativeAdBean ad = AdUtil.getInstance().takeInterstitialAd();
        if (ad == null) {
            return false;
        }
        View adView = View.inflate(this, LayoutResourceIds.theme_online_ad_recycler_item, null);
        ((TextView) adView.findViewById(IdRes.title_for_ad)).setText(ad.title);
        ImageView cover = (ImageView) adView.findViewById(IdRes.cover_image);
        Glide.with(this).load(ad.coverImgUrl).into(cover);
        // The whole parent of the cover image, not only the image, is registered to take the ad's
        // clicks.
        ad.nativeAd.registerViewForInteraction((View) cover.getParent());
        new AlertDialog.Builder(this).setView(adView).show();
        return true;
    }

    public void loadInterstitialAd() {
        // The ad arrives later through AdUtil's callback; until then showAd finds none and returns
        // false.
        AdUtil.getInstance().loadInterstitialAd(this);
    }
}
