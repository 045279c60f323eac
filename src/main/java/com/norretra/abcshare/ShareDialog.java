/*
 * Shows the installed share targets as pages of three-column grids in a ViewPager with a dot
 * indicator, then sends content to the target the user taps. onCreate sets the layout and then
 * initViews loads the items and builds every page up front. The adapters and click listeners read
 * shareItems and pageViews straight from this dialog. DialogShareCallback later writes sharing and
 * progressView back into it. The constructor used decides whether share sends a fixed text or a
 * dynamically produced link.
 */
package com.norretra.abcshare;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretra.abcshare.ShareIndicator.IndicatorBinder;
import com.norretra.abcshare.ShareIndicator.ShareIndicator;
import com.norretra.abcshare.ShareIndicator.navigator.CircleNavigator;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener {
    Context context;
    List<ShareItem> shareItems = new ArrayList<>();
    /**
     * Null until initViews runs. SharePagerAdapter treats null as zero pages.
     */
    ArrayList<RecyclerView> pageViews;
    private ViewPager viewPager;
    private ShareIndicator shareIndicator;
    private int pageCount = 0;
    private TextView cancelButton;
    /**
     * Set to true by ShareItemClickListener when a target is tapped, and back to false by
     * DialogShareCallback.
     */
    boolean sharing;
    LinearLayout progressView;
    /**
     * Fixed by the constructor. Only the field that matches it, dynamicShareInfo or
     * staticShareText, is ever assigned.
     */
    private ShareType shareType;
    private ShareInfo dynamicShareInfo;
    private String staticShareText;

    public ShareDialog(Context context, ShareInfo shareInfo) {
        super(context, StyleIds.ShareDialog);
        this.context = context;
        setOnKeyListener(this);
        this.shareType = ShareType.SHARE_TYPE_DYNAMIC;
        this.dynamicShareInfo = shareInfo;
    }

    public ShareDialog(Context context, String shareText) {
        super(context, StyleIds.ShareDialog);
        this.context = context;
        setOnKeyListener(this);
        this.shareType = ShareType.SHARE_TYPE_STATIC;
        this.staticShareText = shareText;
    }

    private void initViews(){
        cancelButton = (TextView) findViewById(ResourceIds.share_cancel);
        cancelButton.setOnClickListener(this);
        shareIndicator = (ShareIndicator) findViewById(ResourceIds.share_indicator);
        viewPager = (ViewPager) findViewById(ResourceIds.viewpager);
        progressView = (LinearLayout) findViewById(ResourceIds.share_progress);
        shareItems = ShareUtils.loadShareItems(context);
        pageViews = new ArrayList<>();
        // Six share targets per page, shown in a three-column grid.
        pageCount = shareItems.size()/6;
        if (pageCount > 0) {
            for (int k = 0; k < pageCount; k++) {
                ShareGridAdapter pageAdapter = new ShareGridAdapter(this);
                pageAdapter.setPageInfo(6, k);
                RecyclerView pageView = new RecyclerView(getContext());
                pageView.setLayoutManager(new GridLayoutManager(context, 3));
                pageView.setAdapter(pageAdapter);
                pageViews.add(pageView);
            }
        }
        // The leftover items get one more page holding fewer cells. For 14 items, 14 % 6 = 2 cells
        // go on page index 2, and pageCount becomes 3.
        if (shareItems.size() % 6 > 0) {
            ShareGridAdapter shareGridAdapter = new ShareGridAdapter(this);
            shareGridAdapter.setPageInfo(shareItems.size()%6, pageCount);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(shareGridAdapter);
            pageViews.add(recyclerView);
            pageCount += 1;
        }

        // Set only after pageViews is complete, because SharePagerAdapter reads the list size as
        // its page count.
        viewPager.setAdapter(new SharePagerAdapter(this));
        CircleNavigator circleNavigator = new CircleNavigator(getContext());
        // Uses pageCount after the remainder page has been added, so the number of dots equals the
        // number of pages.
        circleNavigator.setCircleCount(pageCount);
        circleNavigator.circleColor = getContext().getResources().getColor(ColorRes.share_indicator_color);
        shareIndicator.setNavigator(circleNavigator);
        // Links the indicator to page changes. The navigator has to be attached first.
        IndicatorBinder.bind(shareIndicator, viewPager);

    }

    /**
     * On the static path the text given at construction is sent and shareText is ignored. On the
     * dynamic path shareText goes to ShareUtils.shareDynamic together with dynamicShareInfo and a
     * DialogShareCallback for the same component.
     */
    final void share(String shareText, ComponentName componentName) {
        switch (shareType) {
            case SHARE_TYPE_STATIC :
                ShareUtils.shareStatic(context, componentName, staticShareText);
                break;
            case SHARE_TYPE_DYNAMIC :
                ShareUtils.shareDynamic(context, shareText, componentName, dynamicShareInfo, new DialogShareCallback(this, componentName));
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.share_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be in place before initViews, because every findViewById there
        // searches it.
        setContentView(LayoutIds.select_share_layout);
        initViews();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean rv = false;
        // Only the first event of a back press is handled. Repeated events return false and are
        // left to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            dismiss();
            rv = true;
        }
        return rv;
    }
}
