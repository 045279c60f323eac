/*
 * Shows one locally available theme by package name: onCreate loads its ThemeModel and builds a
 * preview ImageView for each drawable that loads, and onCreateView binds the title, description,
 * control button and a ViewPager over those previews. onCreateView also registers the
 * package-removed receiver, which onDestroy unregisters. The control button and the toolbar apply
 * item both lead to applyTheme, which sends locker and/or launcher apply broadcasts according to
 * flags kept by ChoiceCheckListener, then calls the OnApplyListener. onResume recomputes the
 * button state from the current theme name, and setThemeStatus writes to mControlBtn, so it works
 * only after onCreateView.
 */
package com.zenrinor.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.locker.resource.Dimens;
import com.zenrinor.locker.resource.DrawableRes;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.MenuRes;
import com.zenrinor.locker.resource.StringRes;
import com.zenrinor.locker.theme.ThemePackages;
import com.zenrinor.store.ThemeManager;
import com.zenrinor.store.ThemeModel;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.ApplyThemeUtils;
import com.zenrinor.store.util.Utilities;

import java.util.ArrayList;

public class ThemeLocalDetailFragment extends Fragment implements View.OnClickListener {

    private ArrayList<View> mImageViews;
    private MenuItem mFavoriteMenuItem;
    private TextView mTitle;
    private TextView mDescription;
    private ViewPager mViewPager;
    private TextView mControlBtn;
    /**
     * Control button states; onClick and setThemeStatus branch on them, and within this class only
     * THEME_USING and THEME_INSTALLED_BUT_NOT_USING are ever set, through initThemeStatus.
     */
    public static final int THEME_NOT_INSTALLED = 0;//未安装
    public static final int THEME_DOWNLOADING = 1;//正在下载
    public static final int THEME_DOWNLOADED_BUT_NOT_INSTALL = 2;//下载完毕
    public static final int THEME_INSTALLED_BUT_NOT_USING = 3; //安装成功（未使用）
    public static final int THEME_USING = 4;//安装成功（使用中）
    private int mThemeStatus = THEME_NOT_INSTALLED;//默认状态为未安装
    /**
     * Called after every applyTheme; may stay null, which applyTheme checks.
     */
    public OnApplyListener mListener;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ThemeModel mThemeModel;
    ThemeManager mThemeManager;
    private String mThemeName;
    /**
     * Targets for applyTheme, locker only by default; the check box row is hidden in onCreateView,
     * so the user cannot change them there.
     */
    boolean isLockerChoosed = true;
    boolean isLauncherChoosed = false;
    /**
     * Built at field initialization, so it is non-null by the time onCreateView registers it.
     */
    private BroadcastReceiver mPackageRemovedReceiver = new PackageRemovedReceiver(this);
    /**
     * Only themeBean.pkgName is stored, under the key "themeModel", which onCreate reads back as
     * mThemeName.
     */
    public static ThemeLocalDetailFragment newInstance(int position,
                                                       ThemeBean themeBean) {
        ThemeLocalDetailFragment fragment = new ThemeLocalDetailFragment();
        Bundle args = new Bundle();
        args.putString("themeModel", themeBean.pkgName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One broadcast is sent for each chosen target. Only the locker path refreshes the button, by
     * passing the applied name to initThemeStatus, where it matches this page's package and shows
     * THEME_USING at once. The listener is called even when neither flag is set.
     */
    private void applyTheme(String themeName) {
        if (isLockerChoosed) {
            ApplyThemeUtils.sendApplyLockerThemeBroadcast(getActivity(), themeName);
            initThemeStatus(themeName);
        }
        if (isLauncherChoosed) {
            ApplyThemeUtils.sendApplyLauncherThemeBroadcast(getActivity(), themeName);
        }
        if (mListener != null) {
            mListener.apply();
        }
    }

    /**
     * Zip themes are removed by the app itself: files first, then the database row. If it was the
     * current theme, the locker falls back to the app's own package and the launch activity is
     * started with "theme_package_name". Installed themes go to the system uninstall screen, and
     * PackageRemovedReceiver reacts once the package is gone.
     */
    private void unInstallClick() {

        if (mThemeModel.isZipTheme()) {
            ThemePackages.deleteTheme(getContext(), mThemeModel.getPackageName());
            ThemeDao.getInstance(getContext()).deleteLocalTheme(mThemeModel.getPackageName());
            String theme = ThemeManager.getInstance(getActivity()).getCurThemeName();
            // Compared after the files and row are already deleted; getCurThemeName must return
            // non-null here.
            if (theme.equals(mThemeModel.getPackageName())) {
                ApplyThemeUtils.sendApplyLockerThemeBroadcast(getContext(), getContext().getPackageName());
                PackageManager pm = getContext().getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(getContext().getPackageName());
                launchIntent.putExtra("theme_package_name", getContext().getPackageName());
                startActivity(launchIntent);
            }
            // The page closes in both cases because the theme it shows no longer exists.
            getActivity().finish();
        } else {
            Uri packageUri = Uri.parse("package:" + mThemeModel.getPackageName());
            if (packageUri != null) {
                Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
                startActivity(intent);
            }
        }

    }

    /**
     * Shows THEME_USING when the given name is this page's package. Otherwise it shows
     * THEME_INSTALLED_BUT_NOT_USING when a theme package file exists or the package is installed.
     * If neither holds, the status is left unchanged. For example, current "a" on page "b" with
     * "b" installed gives THEME_INSTALLED_BUT_NOT_USING.
     */
    public void initThemeStatus(String theme) {
        if (theme.equals(mThemeModel.getPackageName())) {
            setThemeStatus(THEME_USING);
        } else if (ThemePackages.hasThemePackage(getContext(), mThemeModel.getPackageName()) || ThemeManager.isPackageInstalled(getContext(), mThemeModel.getPackageName())) {
            setThemeStatus(THEME_INSTALLED_BUT_NOT_USING);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.controlBtn) {
            // Only the two apply-ready states act; taps in any other state, including THEME_USING,
            // do nothing.
            switch (mThemeStatus) {
                case THEME_NOT_INSTALLED:
                    break;
                case THEME_DOWNLOADING:
                    break;
                case THEME_DOWNLOADED_BUT_NOT_INSTALL:
                    applyTheme(mThemeModel.getPackageName());
                    break;
                case THEME_INSTALLED_BUT_NOT_USING:
                    applyTheme(mThemeModel.getPackageName());
                    break;
                case THEME_USING:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeName = getArguments().getString("themeModel");
        mThemeManager = ThemeManager.getInstance(getActivity());
        mThemeModel = ThemeModel.getInstance(getActivity(), mThemeName);
        mImageViews = new ArrayList<>();
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // A preview whose drawable is null is skipped, so the pager can have fewer pages than
        // there are preview ids.
        for (int i = 0; i < mThemeModel.getPreviewResIds().size(); i++) {
            ImageView img = new ImageView(getContext());
            Drawable image = mThemeModel.getDrawable(mThemeModel.getPreviewResIds().get(i), 0, Utilities.pxFromDp(320, displayMetrics));
            if (image != null) {
                // Each preview is 320dp tall and as wide as its aspect ratio allows. For example,
                // a 540x960 drawable, when pxFromDp gives 640px, gets a width of 0.5625 * 640 =
                // 360px.
                int width = (int) ((image.getIntrinsicWidth() * 1.0f / image.getIntrinsicHeight()) * Utilities.pxFromDp(320, displayMetrics));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, Utilities.pxFromDp(320, displayMetrics)); //宽度 高度
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setLayoutParams(lp);
                img.setImageDrawable(image);
                mImageViews.add(img);
            }
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A theme whose package is the app's own uses a different menu resource from all other
        // themes.
        if (mThemeName.equals(getActivity().getPackageName())) {
            inflater.inflate(MenuRes.theme_local_default_detail_menu, menu);
        } else {
            inflater.inflate(MenuRes.theme_local_detail_menu, menu);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResourceIds.theme_local_detail_activity_content, null);
        mViewPager = (ViewPager) view.findViewById(IdRes.viewpager);
        mTitle = (TextView) view.findViewById(IdRes.title);
        mTitle.setText(mThemeModel.getTitle());
        mDescription = (TextView) view.findViewById(IdRes.theme_description);
        mDescription.setText(mThemeModel.getDescription());
        mControlBtn = (TextView) view.findViewById(IdRes.controlBtn);
        mControlBtn.setOnClickListener(this);
        final float pageMargin = getResources().getDimension(Dimens.theme_detail_viewpager_pager_margin);
        mViewPager.setPageMargin((int) pageMargin);
        // The adapter shares the list built in onCreate, so onCreate must run first.
        mViewPager.setAdapter(new ViewPagerAdapter(mImageViews));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The filter matches every package removal on the device, not only this theme's.
        getActivity().registerReceiver(mPackageRemovedReceiver, filter);
        CheckBox boxLocker = (CheckBox)view.findViewById(IdRes.check_box_locker);
        CheckBox boxLauncher = (CheckBox)view.findViewById(IdRes.check_box_launcher);
        // The listener field is set at declaration, so it is ready here. It is attached before
        // setChecked, so the calls below also write the flags.
        boxLocker.setOnCheckedChangeListener(listener);
        boxLauncher.setOnCheckedChangeListener(listener);
        boxLocker.setTag("locker");
        boxLauncher.setTag("launcher");
        boxLocker.setChecked(true);
        boxLauncher.setChecked(false);
        View checkBody = view.findViewById(IdRes.check_box_body);
        // With the row hidden, the flags keep the values set just above.
        checkBody.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        // Always true, because the field is set at declaration.
        if (mPackageRemovedReceiver != null) {
            getActivity().unregisterReceiver(mPackageRemovedReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击toolbar时间进行回调
        final int id = item.getItemId();
        if (id == IdRes.action_apply_theme) {
            applyTheme(mThemeModel.getPackageName());
        } else if (id == IdRes.action_remove) {
            unInstallClick();
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page returns to the foreground, so a theme applied elsewhere is
        // reflected here.
        initThemeStatus(mThemeManager.getCurThemeName());
    }
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    public void setOnApplyListener(OnApplyListener listener) {
        mListener = listener;
    }

    /**
     * Both apply states get the same text, white colour and background. The other states change
     * only the text, so colour and background set earlier stay.
     */
    public void setThemeStatus(int status) {
        mThemeStatus = status;
        switch (mThemeStatus) {
            case THEME_NOT_INSTALLED:
                mControlBtn.setText(StringRes.theme_control_download);
                break;
            case THEME_DOWNLOADING:
                mControlBtn.setText(StringRes.theme_control_downloading);
                break;
            case THEME_DOWNLOADED_BUT_NOT_INSTALL:
                mControlBtn.setText(StringRes.theme_control_apply);
                mControlBtn.setTextColor(Color.WHITE);
                mControlBtn.setBackgroundResource(DrawableRes.theme_detailpage_btn_wallpaper_bg_selector);
                break;
            case THEME_INSTALLED_BUT_NOT_USING:
                mControlBtn.setText(StringRes.theme_control_apply);
                mControlBtn.setTextColor(Color.WHITE);
                mControlBtn.setBackgroundResource(DrawableRes.theme_detailpage_btn_wallpaper_bg_selector);
                break;
            case THEME_USING:
                mControlBtn.setText(StringRes.theme_control_using);
                break;
        }
    }
    /**
     * Shared by both checkboxes, which are told apart by their tags.
     */
    CompoundButton.OnCheckedChangeListener listener = new ChoiceCheckListener(this);

    /**
     * Callback run after each apply.
     */
    public interface OnApplyListener {
        void apply();
    }

    /**
     * Each page is a prebuilt view. instantiateItem adds the view at that position and returns it
     * as the key, isViewFromObject matches by identity, and destroyItem removes it again.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> mViews;

        public ViewPagerAdapter(ArrayList<View> views) {
            mViews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 0.65 of the pager width. For example, a 1000px pager gives 650px
            // pages, so the next preview shows at the edge.
            return 0.65f;  // 页卡宽度，默认为1.0，即全屏
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
