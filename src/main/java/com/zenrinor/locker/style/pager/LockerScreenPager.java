/*
 * Builds a three-page swipeable lock screen: page 0 is the gesture or number keypad (or a plain
 * page when no password is set), page 1 holds clock, notifications, toolbox and camera handle, and
 * page 2 is a weather detail view. inflateView builds the whole view tree and loads the wallpaper,
 * and showView brings the pager back to page 1 with the unlock flag cleared. Settling on page 0
 * calls mCallback.onUnlock once per show, and keypad input reaches mCallback.verifyPassword
 * through checkPassword. Pager scroll callbacks fade a blurred copy of the wallpaper in as the
 * user leaves page 1, and weather changes reach the page 1 widget through the WeatherModel
 * listener. The wallpaper receiver and weather listener are released in destroy.
 */
package com.zenrinor.locker.style.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.util.OverlayWindows;
import com.zenrinor.locker.BaseLockerView;
import com.zenrinor.locker.LockerCallback;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.receiver.WallpaperReceiver;
import com.zenrinor.locker.settings.SearchCityActivity;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.locker.view.DragCallback;
import com.zenrinor.locker.view.DragTouchListener;
import com.zenrinor.locker.view.ScrollerView;
import com.zenrinor.locker.widget.notifications.NotificationAdapter;
import com.zenrinor.locker.widget.password.PasswordChecker;
import com.zenrinor.locker.widget.password.PasswordKeyAdapter;
import com.zenrinor.locker.widget.toolbox.ToolboxView;
import com.zenrinor.weather.WeatherModel;
import com.zenrinor.weather.WeatherUtils;
import com.zenrinor.weather.WeatherViewFactory;
import com.zenrinor.weather.api.model.Weather;

public class LockerScreenPager extends BaseLockerView implements ViewPager.OnPageChangeListener,
        View.OnClickListener, DragCallback, PasswordChecker, WeatherModel.OnWeatherModelChangeListener {
    private ToolboxView toolboxView;
    private DragTouchListener cameraTouch;
    /**
     * Pages are indexed in the order addPage is called: password page, guide page, then weather
     * page.
     */
    private ViewListPagerAdapter pagerAdapter;
    private ViewPager lockerPager;
    private PasswordKeyAdapter passwordKeyboard;
    private ImageView wallpaper, wallpaperBlur;
    private ScrollerView screenView;
    private View navigateBar, statusBar;
    private WallpaperReceiver wallpaperReceiver;
    private LockerSettings lockerSettings;
    /**
     * Null when neither gesture nor number password is configured; checkPassword tests for this
     * before touching the tip text.
     */
    public View passwordView;
    private LockerTheme theme;
    /**
     * The wallpaper receiver is registered here, and destroy is where it is unregistered.
     */
    public LockerScreenPager(Context context, LockerCallback lockerCallback) {
        super(context, lockerCallback);
        this.theme = LockerTheme.getInstance(context);
        this.wallpaperReceiver = new WallpaperReceiver();
        wallpaperReceiver.register(context);
        this.lockerSettings = LockerSettings.getInstance(mAppContext);
    }

    /**
     * Must run first after pagerAdapter is created so the password page lands at index 0;
     * passwordKeyboard is cleared so onPageSelected skips the keypad when no password is set.
     */
    private void initPasswordView(LayoutInflater inflater) {
        passwordKeyboard = null;
        // Gesture password gets locker_view_gesture with 9 keys; number password gets
        // locker_view_password with 11 keys. Both use a 3-column grid.
        if (lockerSettings.isGesturePassword()) {
            passwordView = inflater.inflate(R.layout.locker_view_gesture, null);
            GridView keyboard_view = (GridView) passwordView.findViewById(R.id.password_keyboard);
            keyboard_view.setNumColumns(3);
            passwordKeyboard = new PasswordKeyAdapter(mAppContext, passwordView, 9, this);
            keyboard_view.setAdapter(passwordKeyboard);
            pagerAdapter.addPage(passwordView);
        } else if(lockerSettings.isNumberPassword()){
            passwordView = inflater
                    .inflate(R.layout.locker_view_password, null);
            GridView keyboard_view = (GridView) passwordView.findViewById(R.id.password_keyboard);
            keyboard_view.setNumColumns(3);
            passwordKeyboard = new PasswordKeyAdapter(mAppContext, passwordView, 11, this);
            keyboard_view.setAdapter(passwordKeyboard);
            pagerAdapter.addPage(passwordView);
        } else {
            // With no password, page 0 is a plain layout with no keypad, so settling on it unlocks
            // straight away.
            passwordView = null;
            View guideView = inflater
                    .inflate(R.layout.locker_page_password, null);
            pagerAdapter.addPage(guideView);
        }
    }

    private void enableLayer(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view.setVisibility(View.VISIBLE);
    }

    private void setThemeBackground(View parent, int resId, String name) {
        View view = parent.findViewById(resId);
        view.setBackgroundDrawable(theme.getDrawable(name));
    }

    /**
     * Applies theme color and sets the divider's height to the theme dimension, reusing the view's
     * existing layout params.
     */
    private void setThemeSplit(View parent, int resId, String colorName, String heightName) {
        View view = parent.findViewById(resId);
        view.setBackgroundColor(theme.getColor(colorName));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = theme.getDimension(heightName);
        view.setLayoutParams(lp);
    }

    /**
     * Needs screenView and navigateBar already set, because the drag listener wraps screenView and
     * the toolbox is initialised with navigateBar.
     */
    private void initGuidePage(LayoutInflater inflater) {
        View guide = inflater.inflate(R.layout.pager_locker_guide, null);
        TextView time = (TextView) guide.findViewById(R.id.time);
        TextView date = (TextView) guide.findViewById(R.id.date);
        // This field keeps pointing at the small weather widget on page 1, which onChange fills in
        // and which opens page 2 on click.
        weatherView = guide.findViewById(R.id.weather);
        weatherView.setOnClickListener(this);
        toolboxView = (ToolboxView) guide.findViewById(R.id.toolbox_view);
        pagerAdapter.addPage(guide);

        // On API levels below 18 the notification list is left with no layout manager or adapter.
        if (Build.VERSION.SDK_INT >= 18) {
            RecyclerView notifications = (RecyclerView) guide.findViewById(R.id.notifications);
            notifications.setLayoutManager(new LinearLayoutManager(mAppContext, LinearLayoutManager.VERTICAL, false));
            notifications.setAdapter(NotificationAdapter.getInstance());
            NotificationAdapter.getInstance().attachSwipeHelper(notifications);
        }
        View toolboxBar = guide.findViewById(R.id.toolbox_bar);
        // The toolbox view itself handles touches on its handle bar.
        toolboxBar.setOnTouchListener(toolboxView);

        // Dragging the camera handle moves screenView and reports back through onDragStart and
        // onCameraCleared.
        cameraTouch = new DragTouchListener(screenView);
        cameraTouch.setCallback(this);
        View cameraBar = guide.findViewById(R.id.camera);
        cameraBar.setOnTouchListener(cameraTouch);

        //hide search view
        View searchView = guide.findViewById(R.id.search);
        searchView.setVisibility(View.GONE);

        toolboxView.setOnClickListener(this);
        toolboxView.init(mAppContext, navigateBar);

        TextView unlockTips = (TextView) guide.findViewById(R.id.unlock_tips_text);
        unlockTips.setText(theme.getString("lc_unlock_tips"));
        unlockTips.setCompoundDrawablesWithIntrinsicBounds(theme.getDrawable("lc_btn_unlocker"), null, null, null);

        //apply theme!
        time.setTextColor(theme.getColor("lc_color_time"));
        date.setTextColor(theme.getColor("lc_color_date"));
        unlockTips.setTextColor(theme.getColor("lc_color_unlock"));

        setThemeIcon(guide, R.id.camera, "lc_btn_camera");
        setThemeIcon(guide, R.id.toolbox_bar, "lc_btn_toolbox");
        setThemeIcon(toolboxView, R.id.bright_max, "lc_ic_bright_max");
        setThemeIcon(toolboxView, R.id.bright_min, "lc_ic_bright_min");
        setThemeIcon(toolboxView, R.id.volume_max, "lc_ic_volume_max");
        setThemeIcon(toolboxView, R.id.volume_min, "lc_ic_volume_min");

        setThemeBackground(toolboxView, R.id.toolbox_content, "lc_bg_toolbox");
        setThemeSplit(toolboxView, R.id.toolbox_split_1, "lc_color_split", "lc_size_split");
        setThemeSplit(toolboxView, R.id.toolbox_split_2, "lc_color_split", "lc_size_split");

        toolboxView.applyTheme(theme);

        initDatetime(time, date);

        theme.applyTextStyle(time, "time");
        theme.applyTextStyle(date, "date");
        theme.applyTextStyle(unlockTips, "unlock");
    }

    /**
     * Undoes enableLayer, dropping the hardware layer once the blurred wallpaper is no longer
     * visible.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    private void setThemeIcon(View parent, int resId, String name) {
        ImageView iv_Icon = (ImageView) parent.findViewById(resId);
        iv_Icon.setImageDrawable(theme.getDrawable(name));
    }

    private View weatherView;

    /**
     * Set once page 0 has asked to unlock; cleared when the lock is shown again.
     */
    private boolean unlockRequested;


    private void initWeatherPage() {
        Log.d(getClass().getSimpleName(), "initWeatherPage");

        // This local shadows the weatherView field, so the field still refers to the page 1 widget
        // rather than this detail page.
        View weatherView = WeatherViewFactory.getInstance().createView(mAppContext);
        weatherView.findViewById(R.id.title_back).setOnClickListener(this);
        weatherView.findViewById(R.id.title_settings).setOnClickListener(this);
        pagerAdapter.addPage(weatherView);

        //here, listen weather model updated!
        WeatherModel.getInstance().addOnWeatherModelChangeListener(this);
    }

    /**
     * Order matters: pagerAdapter must exist before any addPage, the bars and screenView before
     * initGuidePage, and all pages before setAdapter.
     */
    private synchronized void initLockerScreen() {
        LayoutInflater inflater = (LayoutInflater) mAppContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A previous screen still attached as an overlay is removed before screenView is replaced,
        // so only one copy stays on screen.
        if (screenView != null && screenView.getParent() != null) {
            OverlayWindows.removeWindow(screenView);
        }

        screenView = (ScrollerView) inflater.inflate(R.layout.pager_locker_screen, null);
        wallpaper = (ImageView) screenView.findViewById(R.id.wallpaper);
        wallpaperBlur = (ImageView) screenView.findViewById(R.id.wallpaper_blur);
        navigateBar = screenView.findViewById(R.id.navigate_bar);
        statusBar = screenView.findViewById(R.id.status_bar);

        lockerPager = (ViewPager) screenView.findViewById(R.id.locker_pager);
        pagerAdapter = new ViewListPagerAdapter();
        initPasswordView(inflater);

        initGuidePage(inflater);
        initWeatherPage();

        lockerPager.setAdapter(pagerAdapter);
        // Starts on the guide page, with the password page to its left and weather to its right.
        lockerPager.setCurrentItem(1);
        lockerPager.addOnPageChangeListener(this);
    }

    private void updateWallpaper() {
        Drawable drawable = theme.getWallpaper();
        wallpaper.setImageDrawable(drawable);
    }

    /**
     * The blur is computed from the wallpaper ImageView, so updateWallpaper must have set it
     * first.
     */
    private void updateWallpaperBlur() {
        Drawable drawable = theme.getBlurredWallpaper(wallpaper);
        wallpaperBlur.setImageDrawable(drawable);
    }

    private void openWeatherDetail() {
        setCurrentPage(2);
    }

    /**
     * Each show clears unlockRequested so the next settle on page 0 can unlock again, then returns
     * to page 1 and refreshes the weather widget.
     */
    @Override
    protected void showView() {
        super.showView();
        unlockRequested = false;
        toolboxView.hide();
        setCurrentPage(1);
        // onChange ignores its argument and always reads the current weather.
        onChange(0);
    }

    // page selected
    @Override
    public void onPageSelected(int i) {
        //reset
        if (passwordKeyboard != null) {
            // Any page change resets the keypad's forget state; keypad is null when no password
            // page exists.
            passwordKeyboard.getKeyHandler().setForgetHidden(true);
        }
        Log.d(getClass().getSimpleName(), "onPageSelected=" + i);
    }

    // page scrolled: fades the blurred wallpaper with the scroll offset
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page 0 fully settled (offset exactly 0) calls onUnlock, whichever view
        // initPasswordView put on page 0. The pager reports this again on every relayout, so it
        // is called once per show.
        if (position == 0 && positionOffset == 0 && !unlockRequested) {
            unlockRequested = true;
            mCallback.onUnlock();
        }
        // Alpha follows distance from page 1: between pages 0 and 1 with offset 0.25 alpha is
        // 0.75, between pages 1 and 2 with offset 0.25 it is 0.25, and settled on page 1 it is 0.
        if (position == 0) {
            wallpaperBlur.setAlpha(1 - positionOffset);
        } else if (position == 1) {
            wallpaperBlur.setAlpha(positionOffset);
        }

        Log.d(getClass().getSimpleName(), "position" + position + ">" + positionOffset);

    }

    @Override
    public boolean checkPassword(String password) {
        // Only the tip text changes here. Whether to unlock stays with mCallback.
        boolean valid = mCallback.verifyPassword(password);
        // On failure the tip line is reset to the draw or input prompt matching the current
        // password type.
        if (!valid) {
            if (passwordView != null) {
                if (lockerSettings.isGesturePassword()) {
                    ((TextView) passwordView.findViewById(R.id.password_key_tips)).setText(R.string.password_draw_tips);
                } else if (lockerSettings.isNumberPassword()) {
                    ((TextView) passwordView.findViewById(R.id.password_key_tips)).setText(R.string.password_input_tips);
                }
            }
        }
        return valid;
    }

    @Override
    protected View inflateView(Context context) {
        // Builds the pages before loading the wallpaper, since the wallpaper ImageView comes from
        // the new screenView.
        initLockerScreen();
        updateWallpaper();
        return screenView;
    }

    // scroll state changed: 1 means the user started dragging
    @Override
    public void onPageScrollStateChanged(int stat) {
        // Drag start switches on the hardware layer and recomputes the blur from the current
        // wallpaper; idle or settling hides it only when the pager is on page 1.
        if (stat == ViewPager.SCROLL_STATE_DRAGGING) {
            enableLayer(wallpaperBlur);
            updateWallpaperBlur();
        } else {
            if (lockerPager.getCurrentItem() == 1) {
                hideView(wallpaperBlur);
            }
        }

    }

    public void setCurrentPage(int i) {
        lockerPager.setCurrentItem(i);
    }

    @Override
    public void destroy(Context context) {
        // Pairs with the constructor's receiver registration and the listener added in
        // initWeatherPage.
        super.destroy(context);
        wallpaperReceiver.unregister(context);
        WeatherModel.getInstance().removeOnWeatherModelChangeListener(this);
    }

    @Override
    public void show() {
        super.show();
        Analytics.sendScreen("locker_pager_main");
    }

    @Override
    public void onShown() {

        Log.d(getClass().getSimpleName(), "fitSystemUI" + DeviceUtil.checkNavigationBar(mAppContext));

        // Heights change only when they disagree with the device: a navigation bar gets its height
        // once when the spacer is 0, and a spacer left over without one is collapsed to 0.
        if (DeviceUtil.checkNavigationBar(mAppContext)) {
            if (navigateBar.getHeight() == 0) {
                ViewUtils.setViewHeight(navigateBar, DeviceUtil.getNavigationBarHeight(mAppContext));
            }
            screenView.setBackgroundResource(R.drawable.lc_bg_camera_nav);
        } else {
            if (navigateBar.getHeight() > 0) {
                ViewUtils.setViewHeight(navigateBar, 0);
                screenView.setBackgroundResource(R.drawable.lc_bg_camera);
            }
        }

        // The status bar spacer follows the same rule, sized to the status bar height unless the
        // settings hide it.
        if (!LockerSettings.getInstance(mAppContext).isStatusBarHidden()) {
            if (statusBar.getHeight() == 0) {
                ViewUtils.setViewHeight(statusBar, DeviceUtil.getStatusBarHeight(mAppContext));
            }
        } else {
            if (statusBar.getHeight() > 0) {
                ViewUtils.setViewHeight(statusBar, 0);
            }
        }
    }

    @Override
    public void onHidden() {
        // Hiding leaves the pager on page 0; showView moves it back to page 1 before the next
        // show.
        setCurrentPage(0);
    }

    @Override
    public void onDragStart() {
        // Picks the camera background that matches whether a navigation bar is present; casting
        // mContentView assumes it is the ScrollerView from inflateView.
        if (DeviceUtil.checkNavigationBar(mContentView.getContext()))
            ((ScrollerView) mContentView).setBackgroundDrawable(R.drawable.lc_bg_camera_nav);
        else
            ((ScrollerView) mContentView).setBackgroundDrawable(R.drawable.lc_bg_camera);
        Log.d(getClass().getSimpleName(), "setCameraBg");
    }

    /**
     * Passes 0 where onDragStart passes a drawable resource id, undoing the camera background.
     */
    @Override
    public void onCameraCleared() {
        ((ScrollerView) mContentView).setBackgroundDrawable(0);
        Log.d(getClass().getSimpleName(), "cleanCameraBg");
    }

    @Override
    public void onChange(int location_id) {
        //weather-view
        WeatherModel.CityWeather cityWeather = WeatherModel.getInstance().getCurrentWeather();
        // Nothing is updated when there is no city weather or no current reading, so the widget
        // keeps its previous text.
        if (cityWeather != null && cityWeather.currentWeather != null) {
            Weather weather = cityWeather.currentWeather.weather;
            ImageView wIcon = (ImageView) weatherView.findViewById(R.id.weather_icon);
            TextView wDesc = (TextView) weatherView.findViewById(R.id.weather_desc);
            TextView wTemp = (TextView) weatherView.findViewById(R.id.weather_temp);
            wIcon.setImageResource(WeatherUtils.getWeatherIconResId(weather.currentCondition.getIcon()));
            wDesc.setText(weather.currentCondition.getDescr());
            wTemp.setText(WeatherUtils.getTemperatureStrSafe(cityWeather.currentWeather));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back from the weather page runs the full showView reset, not just a page change.
            case R.id.title_back:
                showView();
                break;
            case R.id.weather:
                openWeatherDetail();
                break;
            case R.id.toolbox_view:
                toolboxView.hide();
                break;
            case R.id.camera:
                // Opens the system image capture screen through the locker service.
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A negative timeout hides the lock after the default 300 ms.
                LockerService.getInstance().startLocalActivity(it, -1);
                break;
            case R.id.title_settings:
                // Opens city search with a 300 ms timeout and logs an analytics event labelled as
                // coming from the lock screen.
                Intent intent = new Intent(mAppContext, SearchCityActivity.class);
                LockerService.getInstance().startLocalActivity(intent, 300);
                Analytics.sendEventWithLabel("settings_weather", "settings_weather_add_city", "from_lock_screen");
                break;
        }
    }
}
