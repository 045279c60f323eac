package com.zenrinor.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.x;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.resource.DrawableRes;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.StringRes;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.util.ThemeStoreUtils;

/**
 * Entry screen of the theme store. It sends the settings_theme analytics screen each time it is
 * created.
 */
public class ThemeListActivity extends x
        implements View.OnClickListener {
    public static final int THEME_DETAIL_REQ_CODE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.activity_theme_online_list);
        ThemeStoreUtils.transparentStatusBar(this);

        TextView titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText(StringRes.theme_nav_header_title);

        // The title bar's menu slot is shown with a download icon. Tapping it opens the local
        // theme list rather than a menu.
        ImageView downImage = (ImageView) findViewById(IdRes.title_menu);
        downImage.setImageResource(DrawableRes.ic_white_download);
        downImage.setVisibility(View.VISIBLE);
        downImage.setOnClickListener(this);

        findViewById(IdRes.title_back).setOnClickListener(this);

        Analytics.sendScreen("settings_theme");
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id, and any other view that reaches this listener is
        // ignored.
        if (view.getId() == IdRes.title_back) {
            finish();
        } else if (view.getId() == IdRes.title_menu) {
            Intent i = new Intent(this, ThemeLocalListActivity.class);
            startActivity(i);
        }
    }
}
