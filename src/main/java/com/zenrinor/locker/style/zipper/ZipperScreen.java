/*
 * Runs the zipper lock screen: it inflates the layout, wires the zipper view, a password keyboard,
 * the toolbox panel and the camera drag handle back to itself, and applies theme resources to
 * them. A finished zipper leads to onUpdate, which hides the zipper view and asks the locker
 * callback to unlock; keyboard input is checked through the same callback. Each showView returns
 * the toolbox, camera drag and zipper to their start state and recomputes padding for the status
 * and navigation bars.
 */
package com.zenrinor.locker.style.zipper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.locker.BaseLockerView;
import com.zenrinor.locker.LockerCallback;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.locker.view.DragCallback;
import com.zenrinor.locker.view.DragTouchListener;
import com.zenrinor.locker.view.ScrollerView;
import com.zenrinor.locker.widget.password.KeyboardViewFactory;
import com.zenrinor.locker.widget.password.PasswordChecker;
import com.zenrinor.locker.widget.toolbox.ToolboxView;

public class ZipperScreen extends BaseLockerView implements View.OnClickListener, ZipperCallback, DragCallback, PasswordChecker {
	private ToolboxView toolboxView;
	private DragTouchListener cameraListener;
	private ZipperView zipperView;
	private View navigateBar;
	private FrameLayout gestureContainer;

	public ZipperScreen(Context context, LockerCallback callback) {
		super(context, callback);
	}

	/**
	 * Needs navigateBar already set, since the toolbox is initialised with it; touches on the
	 * toolbox bar are forwarded to the toolbox view.
	 */
	private void initToolbox(View parent) {
		Context context = parent.getContext().getApplicationContext();
		toolboxView = (ToolboxView) parent.findViewById(R.id.toolbox_view);
		View toolboxBar = parent.findViewById(R.id.toolbox_bar);
		toolboxBar.setOnTouchListener(toolboxView);
		toolboxView.setOnClickListener(this);
		toolboxView.init(context, navigateBar);
	}

	/**
	 * Reads toolboxView, so it must run after initToolbox has assigned it.
	 */
	private void initView(Context context) {
		LockerTheme  theme = LockerTheme.getInstance(context);
		theme.setTextViewStyle(zipperView, R.id.time, "time");
		theme.setTextViewStyle(zipperView, R.id.date, "date");
		theme.setViewImageDrawable(zipperView, R.id.camera, "lc_btn_camera");
		theme.setViewImageDrawable(zipperView, R.id.toolbox_bar, "lc_btn_toolbox");
		theme.setViewImageDrawable(toolboxView, R.id.bright_max, "lc_ic_bright_max");
		theme.setViewImageDrawable(toolboxView, R.id.bright_min, "lc_ic_bright_min");
		theme.setViewImageDrawable(toolboxView, R.id.volume_max, "lc_ic_volume_max");
		theme.setViewImageDrawable(toolboxView, R.id.volume_min, "lc_ic_volume_min");
		theme.setViewBackground(toolboxView, R.id.toolbox_content, "lc_bg_toolbox");
		theme.setViewColorAndHeight(toolboxView, R.id.toolbox_split_1, "lc_color_split", "lc_size_split");
		theme.setViewColorAndHeight(toolboxView, R.id.toolbox_split_2, "lc_color_split", "lc_size_split");
		toolboxView.applyTheme(theme);
	}


	/**
	 * Reset order: toolbox hidden, camera drag scrolled back, zipper reset and made visible,
	 * camera background cleared, then padding reapplied through onShown.
	 */
	@Override
	public void showView() {
		super.showView();
		toolboxView.hide();
		cameraListener.scrollToStart();
		zipperView.reset();
		zipperView.setVisibility(View.VISIBLE);
		onCameraCleared();
		onShown();
	}

	/**
	 * Both ids must resolve to TextViews inside contentView; after the theme backgrounds are set,
	 * the views go to initDatetime.
	 */
	protected void applyTimeDateBackgrounds(View contentView, int time, int date) {
		TextView tv = (TextView) contentView.findViewById(time);
		TextView tvDate = (TextView) contentView.findViewById(date);
		LockerTheme theme = LockerTheme.getInstance(contentView.getContext());
		tv.setBackgroundDrawable(theme.getDrawable("lc_bg_time"));
		tvDate.setBackgroundDrawable(theme.getDrawable("lc_bg_date"));
		initDatetime(tv, tvDate);
	}

	@Override
	public boolean checkPassword(String password) {
		// Reached from the keyboard, which is created with this screen as its PasswordChecker.
		return mCallback.verifyPassword(password);
	}

	@Override
	protected View inflateView(Context context) {
		ScrollerView contentView = (ScrollerView) View.inflate(context, R.layout.zipper_locker_screen, null);
		zipperView = (ZipperView) contentView.findViewById(R.id.page_widget);
		zipperView.setOnZipperOpenedListener(this);
		navigateBar = contentView.findViewById(R.id.navigate_bar);
		gestureContainer = (FrameLayout) contentView.findViewById(R.id.gesture_container);

		// The keyboard is built against the container before it is cleared, so afterwards the
		// container holds at most this keyboard.
		View keyboard = KeyboardViewFactory.createKeyboard(gestureContainer, this);
		gestureContainer.removeAllViews();
		if (keyboard != null) {
			gestureContainer.addView(keyboard);
			LockerTheme themeManager = LockerTheme.getInstance(context);
			Drawable bg = themeManager.getDrawable("lc_bg_keyguard");
			if (bg != null) {
				gestureContainer.setBackgroundDrawable(bg);
			}
		} else {
			gestureContainer.setBackgroundColor(Color.TRANSPARENT);
		}

		initToolbox(contentView);
		// initView runs after this and applies the theme text style "time" and "date" to the same
		// views.
		applyTimeDateBackgrounds(zipperView, R.id.time, R.id.date);
		initView(context);
		// Drags on the camera handle act on contentView and report back to this screen through the
		// callback.
		cameraListener = new DragTouchListener(contentView);
		View cameraBar = contentView.findViewById(R.id.camera);
		cameraBar.setOnTouchListener(cameraListener);
		cameraListener.setCallback(this);
		return contentView;
	}

	@Override
	public void show() {
		super.show();
		Analytics.sendScreen("locker_zipper_main");
	}

	@Override
	public void onShown() {
		Context context = mContentView.getContext();
		// Navigation height stays 0 when the device has no navigation bar, and status height stays
		// 0 when settings hide the status bar.
		int navi = 0;
		if (DeviceUtil.checkNavigationBar(context)) {
			navi = DeviceUtil.getNavigationBarHeight(context);
		}
		int stat = 0;
		if (!LockerSettings.getInstance(context).isStatusBarHidden()) {
			stat = DeviceUtil.getStatusBarHeight(context);
		}

		zipperView.setPadding(0, 0, 0, navi);
		ViewUtils.setViewHeight(navigateBar, navi);
		// E.g. with a 48 px navigation bar and 24 px status bar, API 19 and later give the gesture
		// container padding 24 top and 48 bottom; below 19 the 24 goes on the outer container
		// instead.
		if (Build.VERSION.SDK_INT < 19) {
			View container = mContentView.findViewById(R.id.container);
			container.setPadding(0, stat, 0, 0);
			gestureContainer.setPadding(0, 0, 0, navi);
		} else {
			gestureContainer.setPadding(0, stat, 0, navi);
		}
		Log.d(getClass().getSimpleName(), "fitSystemUI" + DeviceUtil.checkNavigationBar(context));
	}

	@Override
	public void onHidden() {
	}

	@Override
	public void onDragStart() {
		// Picks the camera background variant for devices that have a navigation bar.
		if (DeviceUtil.checkNavigationBar(mContentView.getContext())) {
			((ScrollerView) mContentView).setBackgroundDrawable(R.drawable.lc_bg_camera_nav);
		} else {
			((ScrollerView) mContentView).setBackgroundDrawable(R.drawable.lc_bg_camera);
		}
		Log.d(getClass().getSimpleName(), "setCameraBg");
	}

	/**
	 * Passes 0 to ScrollerView's resource-id overload in place of the background chosen in
	 * onDragStart.
	 */
	@Override
	public void onCameraCleared() {
		((ScrollerView) mContentView).setBackgroundDrawable(0);
		Log.d(getClass().getSimpleName(), "cleanCameraBg");
	}

	@Override
	public void onUpdate() {
		// The zipper view stays GONE until showView makes it visible again.
		zipperView.setVisibility(View.GONE);
		mCallback.onUnlock();
		Log.d(getClass().getSimpleName(), "onSlideToEnd");
	}

	@Override
	public void onClick(View v) {
		// Only the toolbox and camera ids act; the camera case starts an image-capture intent
		// through the locker service.
		switch (v.getId()) {
			case R.id.toolbox_view:
				toolboxView.hide();
				break;
			case R.id.camera:
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				LockerService.getInstance().startLocalActivity(i, -1);
				break;
			default:
				break;
		}
	}
}
