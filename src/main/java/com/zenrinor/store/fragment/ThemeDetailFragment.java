/*
 * Shows one theme's detail page: a horizontal pager of preview images, the title, description and
 * download count, and one control button whose label and action follow a five-value status. The
 * button and the two menu items all lead to startActionByStatus, which either applies an installed
 * theme or starts getting a missing one. A missing theme first needs storage permission and may be
 * held back by an ad; it then opens in Google Play or, if that throws, downloads directly through
 * DownloadHelper. During a direct download a Timer polls its progress and posts each result
 * through mHandler to updateDownloadDialog, which drives a progress dialog and, on success, hands
 * off to onPostDownload. onResume recomputes the status from the currently active theme name.
 */
package com.zenrinor.store.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrinor.locker.resource.Dimens;
import com.zenrinor.locker.resource.DrawableRes;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.MenuRes;
import com.zenrinor.locker.resource.StringRes;
import com.zenrinor.locker.theme.ThemePackages;
import com.zenrinor.store.ThemeDetailActivity;
import com.zenrinor.store.ThemeManager;
import com.zenrinor.store.ThemeModel;
import com.zenrinor.store.ThemeViewPager;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.AdUtil;
import com.zenrinor.store.util.ApplyThemeUtils;
import com.zenrinor.store.util.DownloadHelper;
import com.zenrinor.store.util.DownloadHelper.DownloadProgressInfo;
import com.zenrinor.store.util.FileUtils;
import com.zenrinor.store.util.PermissionUtils;
import com.zenrinor.store.util.ThemeStoreUtils;
import com.zenrinor.store.util.Utilities;
import com.zenrinor.store.util.VolleyUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the click listener of the control button through onClick.
 */
public class ThemeDetailFragment extends Fragment implements View.OnClickListener {

    private static final String LAUNCHER_PACKAGE_NAME = "com.zenrinor.launcher";
    private static final String LAUNCHER_BROADCAST_NAME = LAUNCHER_PACKAGE_NAME + ".themes.themeaction";

    private ViewPager mViewPager;
    private TextView mControlBtn;
    private TextView mTitle;
    private TextView mDescription;
    private ArrayList<View> mImageViews;
    private ThemeDao mThemeDao;
    private View mDownloadView;
    private ProgressBar mProgressBar;
    private TextView mDownloadPercent;
    private TextView mDownloadStatus;
    private TextView mRetryMessage;
    private AlertDialog mProgressDialog;
    private MenuItem mFavoriteMenuItem;
    /**
     * Created in onCreate for this page; every query, cancel and stream read for mDownloadId goes
     * through it.
     */
    DownloadHelper mDownloadHelper;
    /**
     * Set by startDownload for a direct download and read by zipThemeCopy and both cancel paths;
     * it stays 0 until the first direct download.
     */
    long mDownloadId;
    /**
     * Holds the latest polling timer; each startProcessQueryTask replaces it, and it is cancelled
     * from the Cancel button, from showRetryDialog and in onDestroy.
     */
    private Timer mTimer;

    ThemeBean mThemeBean;

    /**
     * Changed only through setThemeStatus, so the control button's label always matches the value.
     */
    private int mThemeStatus = THEME_NOT_INSTALLED;

    /**
     * The control button does nothing in THEME_DOWNLOADING and THEME_USING; the two "apply" states
     * share one look and one action.
     */
    public static final int THEME_NOT_INSTALLED = 0;
    public static final int THEME_DOWNLOADING = 1;
    public static final int THEME_DOWNLOADED_BUT_NOT_INSTALL = 2;
    public static final int THEME_INSTALLED_BUT_NOT_USING = 3;
    public static final int THEME_USING = 4;
    public OnApplyListener mListener;

    /**
     * Carried from startDownload through each polling message to onPostDownload; the shown callers
     * pass POST_DOWNLOAD_ACTION_NONE.
     */
    private static final int POST_DOWNLOAD_ACTION_NONE = 0;
    private static final int POST_DOWNLOAD_ACTION_APPLY = 1;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read by applyTheme; the starting values match the setChecked calls in onCreateView.
     */
    boolean isLockerChoosed = true;

    boolean isLauncherChoosed = false;

    /**
     * Tells the two checkboxes apart by the tag strings set in onCreateView; a button with any
     * other tag leaves both flags unchanged.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Object tag = compoundButton.getTag();
            if ("locker".equals(tag)) {
                isLockerChoosed = isChecked;
            }
            if ("launcher".equals(tag)) {
                isLauncherChoosed = isChecked;
            }
        }
    };

    public interface OnApplyListener {
        void apply();
    }

    public void setOnApplyListener(OnApplyListener listener) {
        mListener = listener;
    }

    /**
     * The bean is stored in the arguments under "theme" as a Serializable, so a re-created
     * fragment reads the same theme back in onCreate.
     */
    public static ThemeDetailFragment newInstance(int position, ThemeBean themeBean) {
        ThemeDetailFragment themeDetailFragment = new ThemeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", themeBean);
        themeDetailFragment.setArguments(bundle);
        return themeDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments built by newInstance; without them this line throws before any view
        // exists.
        mThemeBean = (ThemeBean) getArguments().getSerializable("theme");
        mThemeDao = ThemeDao.getInstance(getContext());
        mDownloadHelper = new DownloadHelper(getContext());

        mImageViews = new ArrayList<>();
        // Remote thumbnail URLs are loaded into image views by Glide when present; otherwise the
        // previews come as drawables from the theme package through ThemeModel.
        if (mThemeBean.thumbnails != null && mThemeBean.thumbnails.size() > 0) {
            for (int i = 0; i < mThemeBean.thumbnails.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                Glide.with(getContext())
                        .load(mThemeBean.thumbnails.get(i))
                        .into(imageView);
                mImageViews.add(imageView);
            }
        } else {
            ThemeModel themeModel = ThemeModel.getInstance(getActivity(), mThemeBean.pkgName);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            for (int i = 0; i < themeModel.getPreviewResIds().size(); i++) {
                Drawable drawable = themeModel.getDrawable(themeModel.getPreviewResIds().get(i), 0,
                        Utilities.pxFromDp(320, metrics));
                // A preview whose drawable is null is skipped, so the pager can have fewer pages
                // than the package lists.
                if (drawable != null) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(drawable.getIntrinsicWidth(),
                            Utilities.pxFromDp(320, metrics)));
                    imageView.setImageDrawable(drawable);
                    mImageViews.add(imageView);
                }
            }
        }
        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout;
        // Inflated without a parent, so the root's layout parameters from XML are not resolved
        // against the container.
        rootLayout = inflater.inflate(LayoutResourceIds.theme_detail_activity_content, null);
        mViewPager = (ThemeViewPager) rootLayout.findViewById(IdRes.viewpager);
        mTitle = (TextView) rootLayout.findViewById(IdRes.title);
        mTitle.setText(mThemeBean.title);
        mDescription = (TextView) rootLayout.findViewById(IdRes.theme_description);
        TextView downloads = (TextView) rootLayout.findViewById(IdRes.downloads_count);
        downloads.setText(mThemeBean.downloadNum);
        mDescription.setText(mThemeBean.summary);
        mControlBtn = (TextView) rootLayout.findViewById(IdRes.controlBtn);
        mControlBtn.setOnClickListener(this);
        // getDimension already returns pixels for the screen's density.
        mViewPager.setPageMargin((int) getResources().getDimension(Dimens.theme_detail_viewpager_pager_margin));
        // The adapter shares the list of views built in onCreate, so those views have to exist
        // before this runs.
        mViewPager.setAdapter(new ViewPagerAdapter(mImageViews));

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(IdRes.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only shows the spinner and stops it at once; nothing is reloaded.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        CheckBox locker = (CheckBox) rootLayout.findViewById(IdRes.check_box_locker);
        CheckBox launcher = (CheckBox) rootLayout.findViewById(IdRes.check_box_launcher);

        // Listeners and tags are set before setChecked, because setChecked fires the listener,
        // which reads the tag to update the matching flag.
        locker.setOnCheckedChangeListener(listener);
        launcher.setOnCheckedChangeListener(listener);
        locker.setTag("locker");
        launcher.setTag("launcher");

        locker.setChecked(true);
        launcher.setChecked(false);

        View view = rootLayout.findViewById(IdRes.check_box_body);
        // With the checkbox row hidden the user cannot change the flags, so applying uses the
        // locker path only (true, false).
        view.setVisibility(View.GONE);
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        // Polling of a download still running ends with the page.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Cancelling the timer does not drop results it has already posted; removing them keeps
        // updateDownloadDialog from running against a destroyed page.
        mHandler.removeMessages(UPDATE_PROGRESS_DIALOG);
        // A failed dismissal is only logged, so super.onDestroy still runs.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("ThemeDetailFragment", "Fail dismiss dialog");
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuRes.theme_detail_menu, menu);
    }

    private static final int UPDATE_PROGRESS_DIALOG = 1001;

    /**
     * Built when the fragment object is constructed, so it uses that thread's looper. It returns
     * false, so after this callback the Handler's own handleMessage, which does nothing by
     * default, also runs.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPDATE_PROGRESS_DIALOG) {
                DownloadProgressInfo downloadProgressInfo = (DownloadProgressInfo) message.getData().
                        getSerializable("progressInfo");
                int postDownloadAction = message.getData().getInt("postDownloadAction");
                updateDownloadDialog(downloadProgressInfo, postDownloadAction);
            }
            return false;
        }
    });

    /**
     * Runs once the download is complete. The file is copied out of the download by mDownloadId,
     * and the theme is recorded as local before the status changes; a failed copy puts the page
     * back to Download. With
     * POST_DOWNLOAD_ACTION_APPLY, the app's own launch activity restarts with the
     * "theme_package_name" extra, and this activity finishes.
     */
    private void onPostDownload(int postDownloadAction) {
        // The dialog closes first, so it is gone whichever branch below is taken.
        mProgressDialog.dismiss();
        // The last path segment of pkgName becomes the copied file's name.
        if (!zipThemeCopy(mThemeBean.pkgName)) {
            setThemeStatus(THEME_NOT_INSTALLED);
            return;
        }
        mThemeDao.addLocalTheme(mThemeBean);
        switch (postDownloadAction) {
            case POST_DOWNLOAD_ACTION_NONE:
                setThemeStatus(THEME_DOWNLOADED_BUT_NOT_INSTALL);
                break;
            case POST_DOWNLOAD_ACTION_APPLY:
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity()
                        .getPackageName());
                intent.putExtra("theme_package_name", mThemeBean.pkgName);
                startActivity(intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the first thumbnail URL through Volley with maxWidth and maxHeight 0, so the bitmap
     * is not scaled, and stores it as the favourite thumbnail. It needs at least one thumbnail. A
     * failed store shows a toast; the error listener is empty, so a failed request shows nothing.
     */
    private void saveThumbnail() {
        ImageRequest imageRequest = new ImageRequest(mThemeBean.thumbnails.get(0), new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {
                try {
                    ThemeDao.getInstance(getContext()).addThemeFavoriteThumbnail(mThemeBean, bitmap);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Fail download thumbnail", Toast.LENGTH_SHORT).show();
                }
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyUtil.getRequestQueue(getContext()).add(imageRequest);
    }

    /**
     * Builds the download dialog, whose Retry button stays hidden until showRetryDialog reveals
     * it. Because it is not cancelable, Back or an outside touch cannot close it; only its buttons
     * can.
     */
    private void showDownloadDialog() {
        mDownloadView = View.inflate(getContext(), LayoutResourceIds.wallpaper_detail_download, null);
        mProgressBar = (ProgressBar) mDownloadView.findViewById(IdRes.progress);
        mDownloadPercent = (TextView) mDownloadView.findViewById(IdRes.percent);
        mDownloadStatus = (TextView) mDownloadView.findViewById(IdRes.status);
        mRetryMessage = (TextView) mDownloadView.findViewById(IdRes.retry_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(mDownloadView);
        builder.setNegativeButton(getString(StringRes.download_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Polling stops before the download is cancelled, so no later progress result
                // reaches the dialog.
                mTimer.cancel();
                mDownloadHelper.cancelDownload(mDownloadId);
                setThemeStatus(THEME_NOT_INSTALLED);
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(getString(StringRes.theme_download_dialog_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retry only closes the dialog; showRetryDialog has already reset the status to
                // Download, so the control button starts a new download.
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        mProgressDialog = builder.show();
        // getButton returns the button only once the dialog is shown, which is why this follows
        // builder.show().
        Button button = mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setVisibility(View.GONE);
    }

    /**
     * Runs when the download is paused or failed: it stops polling and drops the download, but
     * leaves the dialog open with the retry message and the Retry button.
     */
    private void showRetryDialog() {
        mTimer.cancel();
        mDownloadHelper.cancelDownload(mDownloadId);
        mRetryMessage.setVisibility(View.VISIBLE);
        Button button = mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setVisibility(View.VISIBLE);
        setThemeStatus(THEME_NOT_INSTALLED);
    }

    private void startActionByStatus() {
        switch (mThemeStatus) {
            case THEME_NOT_INSTALLED:
                // When this returns false, the download can still start later from
                // onRequestPermissionsResult once the permission is granted.
                if (PermissionUtils.requestPermissions(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PermissionUtils.EXTERNAL_STORAGE_REQ_CODE)) {
                    startDownload(POST_DOWNLOAD_ACTION_NONE);
                }
                break;
            case THEME_DOWNLOADED_BUT_NOT_INSTALL:
            case THEME_INSTALLED_BUT_NOT_USING:
                applyTheme(mThemeBean.pkgName);
                break;
            case THEME_DOWNLOADING:
            case THEME_USING:
            default:
                break;
        }
    }

    /**
     * The locker path then re-reads the status with pkgName as the current theme, so the button
     * switches to its Using label; the launcher path leaves the status unchanged.
     */
    private void applyTheme(String pkgName) {
        if (isLockerChoosed) {
            ApplyThemeUtils.sendApplyLockerThemeBroadcast(getActivity(), pkgName);
            initThemeStatus(pkgName);
        }
        if (isLauncherChoosed) {
            ApplyThemeUtils.sendApplyLauncherThemeBroadcast(getActivity(), pkgName);
        }
    }

    /**
     * Targets the Play Store app by package. An empty URL throws here, and startActivity throws
     * when no activity can handle the intent; startDownload catches both and falls back to a
     * direct download.
     */
    private void downloadFromGooglePlay(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("gpUrl is null:" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    private void startDownload(int action) {
        // When shouldShowAd holds and showAd returns true, this call ends without any download.
        // The casts require the host activity to be a ThemeDetailActivity.
        if (AdUtil.getInstance().shouldShowAd()) {
            if (((ThemeDetailActivity) getActivity()).showAd()) {
                return;
            }
        } else if (AdUtil.getInstance().shouldLoadInterstitialAd()) {
            ((ThemeDetailActivity) getActivity()).loadInterstitialAd();
        }

        try {
            downloadFromGooglePlay(mThemeBean.gpUrl);
        } catch (Exception e) {
            // Google Play is not available, so the theme is downloaded directly
            if (!mDownloadHelper.checkDownloadManagerEnable()) {
                mDownloadHelper.showDownloadManagerEnableDialog();
                return;
            }
            // The status and the dialog are set up before the download starts, so the dialog's
            // views exist before the first poll, 100 ms later, writes to them.
            setThemeStatus(THEME_DOWNLOADING);
            showDownloadDialog();
            mDownloadId = mDownloadHelper.startDownload(mThemeBean.zipUrl, mThemeBean.title, mThemeBean.summary,
                    new File(mThemeBean.pkgName).getName());
            startProcessQueryTask(100, mDownloadId, action);
        }

    }

    /**
     * Polls the download every 100 ms after the first delay, on the timer's own thread. Views are
     * never touched here: each result goes to mHandler, which runs updateDownloadDialog on the
     * looper that created the fragment. Polling stops once the download reports STATUS_SUCCESSFUL,
     * on cancel or failure, and when the fragment is destroyed.
     */
    private void startProcessQueryTask(long delay, final long downloadId, final int action) {
        // The task cancels this local timer rather than mTimer, so it stops its own polling even
        // after mTimer has been replaced.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DownloadProgressInfo downloadProgressInfo = mDownloadHelper.queryProgress(downloadId);
                Message message = new Message();
                message.what = UPDATE_PROGRESS_DIALOG;
                Bundle data = new Bundle();
                data.putSerializable("progressInfo", downloadProgressInfo);
                data.putInt("postDownloadAction", action);
                message.setData(data);
                mHandler.sendMessage(message);
                // Only success stops the timer on this thread; a pause or failure is stopped by
                // showRetryDialog on the handler's thread.
                if (downloadProgressInfo.status == DownloadManager.STATUS_SUCCESSFUL) {
                    timer.cancel();
                }
            }
        }, delay, 100);
    }

    /**
     * Turns one polled DownloadManager status into dialog updates. Running and successful
     * downloads update the bar, percent and sizes; success then finishes through onPostDownload,
     * and a pause or failure leads to showRetryDialog.
     */
    final void updateDownloadDialog(DownloadHelper.DownloadProgressInfo downloadProgressInfo,
                                    int postDownloadAction) {
        if (downloadProgressInfo.status == DownloadManager.STATUS_SUCCESSFUL || downloadProgressInfo
                .status == DownloadManager.STATUS_RUNNING) {
            // Percent of bytes received, truncated. For example, 512000 of 2048000 bytes gives 25,
            // and the status line reads "500KB/2000KB".
            // While the total size is not known yet (0 or -1), the percent stays 0.
            int percent = downloadProgressInfo.totalSize > 0
                    ? (int) ((downloadProgressInfo.downloadedSize * 100d) / downloadProgressInfo.totalSize) : 0;
            mProgressBar.setProgress(percent);
            mDownloadPercent.setText(percent + "%");
            mDownloadStatus.setText(downloadProgressInfo.downloadedSize / 1024 + "KB"
                    + "/" + downloadProgressInfo.totalSize / 1024 + "KB");
        }
        // The progress bar is updated before onPostDownload closes the dialog.
        if (downloadProgressInfo.status == DownloadManager.STATUS_SUCCESSFUL) {
            onPostDownload(postDownloadAction);
        }
        // A paused download is handled like a failed one: it is cancelled and offered for retry.
        if (downloadProgressInfo.status == DownloadManager.STATUS_PAUSED || downloadProgressInfo.status ==
                DownloadManager.STATUS_FAILED) {
            showRetryDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.EXTERNAL_STORAGE_REQ_CODE:
                // An empty result array, as when the request is interrupted, starts nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startDownload(POST_DOWNLOAD_ACTION_NONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initThemeStatus only raises the status to Using or Installed, so a running download or a
        // not-installed state keeps its label after resume.
        initThemeStatus(ThemeManager.getInstance(getActivity()).getCurThemeName());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.controlBtn) {
            startActionByStatus();
        }
    }

    /**
     * Only the two apply states change the text colour and background; the other states change the
     * text only.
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
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == IdRes.action_apply_theme) {
            startActionByStatus();
        } else if (id == IdRes.action_download) {
            // A theme that is already downloaded, installed or in use only gets a toast; the
            // remaining states go to startActionByStatus, which does nothing while downloading.
            if (mThemeStatus == THEME_DOWNLOADED_BUT_NOT_INSTALL || mThemeStatus ==
                    THEME_INSTALLED_BUT_NOT_USING) {
                Toast.makeText(getContext(), getString(StringRes.theme_the_theme_have_done_download),
                        Toast.LENGTH_SHORT).show();
            } else if (mThemeStatus == THEME_USING) {
                Toast.makeText(getContext(), getString(StringRes.theme_the_theme_have_done_download),
                        Toast.LENGTH_SHORT).show();
            } else {
                startActionByStatus();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * curThemeName must be non-null. The active-theme check comes first, so a theme that is both
     * installed and active shows Using.
     */
    public void initThemeStatus(String curThemeName) {
        if (curThemeName.equals(mThemeBean.pkgName)) {
            setThemeStatus(ThemeDetailFragment.THEME_USING);
        } else if (ThemePackages.hasThemePackage(getContext(), mThemeBean.pkgName) || ThemeManager.isPackageInstalled
                (getContext(), mThemeBean.pkgName)) {
            setThemeStatus(ThemeDetailFragment.THEME_INSTALLED_BUT_NOT_USING);
        }
    }

    /**
     * Each page is the view itself, so the view doubles as the key that isViewFromObject compares.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> mViews;

        public ViewPagerAdapter(ArrayList<View> views) {
            mViews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the pager but stays in the list, so a later instantiateItem adds the
            // same view back.
            container.removeView(mViews.get(position));
        }

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 65% of the pager's width, so part of the next preview shows; a 1000
            // px wide pager gives 650 px pages.
            return 0.65f;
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

    public boolean zipThemeCopy(String zipFileName) {
        // Reads the file of the download in mDownloadId, so it is meaningful only after that
        // download has succeeded.
        InputStream inputStream = mDownloadHelper.getDownloadInputStream(mDownloadId);
        if (inputStream != null) {
            // The copy is named after the last path segment plus ".apk", e.g. "x.y.theme.apk".
            // When the stream is null or the copy fails, false is returned.
            return FileUtils.fileCopy(inputStream, ThemeStoreUtils.ZIP_THEMES_PATH, new File(zipFileName).getName() + ".apk") != null;
        }
        return false;
    }
}
