/*
 * A quick-settings panel that slides vertically by scrolling its own content, either dragged by a
 * title handle or tapped. A scrollY of -contentHeight hides the panel fully, titleHeight -
 * contentHeight leaves only the title showing, and 0 is fully open. Two Scrollers, with wave and
 * linear interpolators, animate show and hide, and computeScroll applies each frame. Buttons and
 * sliders act through the singleton controllers, which report back through listener callbacks
 * while the view is attached. Those callbacks set button selection and slider progress. init must
 * run first, and refreshLayout measures the sizes on the first touch.
 */
package com.zenrinor.locker.widget.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.SeekBar;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.util.IntentUtil;
import com.zenrinor.locker.LockerActivity;
import com.zenrinor.locker.R;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.util.Analytics;

public class ToolboxView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
		AirplaneListener, VolumeListener, BluetoothListener, BrightnessListener,
		MobileDataListener, FlashlightListener, WifiListener {

	/**
	 * Obtained at touch down or on a move without a down, then recycled at up or cancel; it is
	 * null between gestures.
	 */
	private VelocityTracker velocityTracker = null;
	private Scroller showScroller;
	private Scroller hideScroller;
	/**
	 * The Scroller that computeScroll follows; show and hide switch it before each animation
	 * starts.
	 */
	private Scroller currentScroller;
	private SeekBar lightSeekBar;
	private SeekBar volumeSeekBar;
	private View airplaneButton;
	private View bluetoothButton;
	private View wifiButton;
	private View dataButton;
	private View vibrateButton;
	private View flashlightButton;
	private View contentView = null;
	private ImageView titleView = null;
	private View navigateBar;
	/**
	 * The title height, content height and expandThreshold are measured by refreshLayout on its
	 * first call, while contentHeight is still 0.
	 */
	private int titleHeight = 0;
	private int contentHeight = 0;
	/**
	 * Raw screen Y of the last ACTION_DOWN; drag distances are measured from it.
	 */
	private int downY = 0;
	/**
	 * View height minus content height; on release it is compared with the raw Y plus titleHeight.
	 */
	private int expandThreshold = 0;

	/**
	 * Changes as soon as show or hide starts its animation, not when the animation ends.
	 */
	private boolean opened = false;
	/**
	 * Set once a drag passes 3 pixels, so a still tap on an open panel can be told apart from a
	 * drag.
	 */
	private boolean moved = false;
	private boolean scrolling = false;
	private boolean listeningLight = true;

	public ToolboxView(Context context) {
		this(context, null);
	}

	public ToolboxView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ToolboxView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * The drawable name comes from the view's entry name: the part after the first underscore gets
	 * the lc_ic_ prefix, e.g. toolbox_airplane_mode becomes lc_ic_airplane_mode.
	 */
	private View bindButton(LockerTheme theme, int id) {
		ImageView image = (ImageView) findViewById(id);
		image.setOnClickListener(this);
		String name = image.getResources().getResourceEntryName(id);
		image.setImageDrawable(theme.getStateDrawable("lc_ic_" + name.substring(name.indexOf("_") + 1)));
		return image;
	}

	private void logClick(View v) {
		// The label is the negation of the current selection, logged after the click's action has
		// been started.
		Analytics.sendEventWithLabel("tools", v.getResources().getResourceEntryName(v.getId()), !v.isSelected() + "");
	}

	private void setupSeekBar(SeekBar seekbar) {
		seekbar.setOnSeekBarChangeListener(this);
	}

	private void applySeekBarTheme(SeekBar seekbar, LockerTheme theme) {
		seekbar.setThumb(getResources().getDrawable(R.drawable.lc_ic_progress));
		seekbar.setProgressDrawable(theme.getDrawable("lc_bg_progress"));
	}

	/**
	 * The airplane, Bluetooth and volume controllers send current state back from addListener, so
	 * their buttons and sliders match right after attach.
	 */
	private void registerListeners() {
		Context context = getContext();
		WifiController.getInstance(context).addListener(this);
		MobileDataController.getInstance(context).addListener(this);
		FlashlightController.getInstance().addListener(this);
		AirplaneModeController.getInstance(context).addListener(this);
		BluetoothController.getInstance(context).addListener(this);
		VolumeController.getInstance(context).addListener(this);
		BrightnessController.getInstance(context).addListener(this);
	}

	private void unregisterListeners() {
		Context context = getContext();
		WifiController.getInstance(context).removeListener(this);
		MobileDataController.getInstance(context).removeListener(this);
		FlashlightController.getInstance().removeListener(this);
		AirplaneModeController.getInstance(context).removeListener(this);
		BluetoothController.getInstance(context).removeListener(this);
		VolumeController.getInstance(context).removeListener(this);
		BrightnessController.getInstance(context).removeListener(this);
	}

	/**
	 * Scrolls by -scrollY to reach 0, e.g. from -340 the scroller moves 340 pixels over 500 ms.
	 * The refresh at the end makes the volume slider and vibrate button show current values each
	 * time the panel opens.
	 */
	private void show() {
		setClickable(true);
		titleView.setImageDrawable(LockerTheme.getInstance(titleView.getContext()).getDrawable("lc_btn_drag_opened"));
		currentScroller = showScroller;
		animateTo(getScrollY(), -getScrollY(), 500);
		opened = true;
		Analytics.sendEvent("toolbox", "show");
		VolumeController.getInstance(getContext()).refresh();
	}

	/**
	 * Reuses an existing tracker after clearing its samples, so each gesture starts without old
	 * movement.
	 */
	private VelocityTracker getTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
		return velocityTracker;
	}

	/**
	 * Returns the result of the last computeCurrentVelocity in pixels per second, or 0 when there
	 * is no tracker.
	 */
	private float getYVelocity() {
		return velocityTracker != null ? velocityTracker.getYVelocity() : 0;
	}

	/**
	 * On the first call it measures, parks the panel fully hidden and shows the content. If the
	 * content measures 0, this repeats on the next call. Each call then lifts a panel lying below
	 * the title-only position up to it, e.g. with content 400 and title 60, a scroll of -400
	 * becomes -340.
	 */
	public void refreshLayout() {
		LockerTheme theme = LockerTheme.getInstance(titleView.getContext());
		navigateBar.setBackgroundDrawable(theme.getDrawable("lc_bg_navigate"));
		titleView.setImageDrawable(theme.getDrawable("lc_btn_drag"));
		if (contentHeight == 0) {
			titleHeight = titleView.getHeight();
			contentHeight = contentView.getMeasuredHeight();
			expandThreshold = getHeight() - contentHeight;
			scrollTo(0, -contentHeight);
			contentView.setVisibility(View.VISIBLE);
		}
		
		if(getScrollY() < (titleHeight - contentHeight)){
			Log.d(getClass().getSimpleName(), "mContentHeight="+getScrollY());
			scrollTo(0, titleHeight - contentHeight);
			setClickable(true);
		}		
		
		Analytics.sendEvent("toolbox", "show_title");
	}

	@Override
	public void onVolumeChanged(int value) {
		volumeSeekBar.setProgress(value);
	}

	/**
	 * scrolling is set here, and computeScroll resets it each frame from the scroller's result.
	 */
	public void animateTo(int fromY, int dy, int duration) {
		scrolling = true;
		currentScroller.startScroll(0, fromY, 0, dy, duration);
		invalidate();
	}

	/**
	 * Must run after the children are inflated, since it looks them up by id. It must also run
	 * before attach, because the callbacks registered there write to the buttons and sliders it
	 * stores.
	 */
	public void init(Context context, View navigateBar) {
		showScroller = new Scroller(context, new WaveInterpolator());
		hideScroller = new Scroller(context, new LinearInterpolator());
		currentScroller = showScroller;

		contentView = findViewById(R.id.toolbox_content);
		titleView = (ImageView) findViewById(R.id.toolbar_title);
		this.navigateBar = navigateBar;

		LockerTheme theme = LockerTheme.getInstance(context);
		wifiButton = bindButton(theme, R.id.toolbox_wifi);
		dataButton = bindButton(theme, R.id.toolbox_data);
		bluetoothButton = bindButton(theme, R.id.toolbox_bluetooth);
		vibrateButton = bindButton(theme, R.id.toolbox_vibrate);
		airplaneButton = bindButton(theme, R.id.toolbox_airplane_mode);
		flashlightButton = bindButton(theme, R.id.toolbox_flashlight);
		// Alarm, calculator and camera only launch intents, so their views are not kept.
		bindButton(theme, R.id.toolbox_alarm);
		bindButton(theme, R.id.toolbox_calculator);
		bindButton(theme, R.id.toolbox_camera);

		lightSeekBar = (SeekBar) findViewById(R.id.light_seek_bar);
		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
		VolumeController controller = VolumeController.getInstance(getContext());
		// The slider's range is the ring stream maximum, which matches getVolume, since that reads
		// the ring stream.
		volumeSeekBar.setMax(controller.getMaxVolume());
		volumeSeekBar.setProgress(controller.getVolume());

		setupSeekBar(lightSeekBar);
		setupSeekBar(volumeSeekBar);

		titleView.setOnTouchListener(this); 
		setOnClickListener(this);
		// The view stays non-clickable while closed, so touches it doesn't handle reach the views
		// behind; show and refreshLayout make it clickable again.
		setClickable(false);
	}

	public void applyTheme(LockerTheme theme) {
		applySeekBarTheme(lightSeekBar, theme);
		applySeekBarTheme(volumeSeekBar, theme);
	}

	@Override
	public void onAirplaneModeChanged(boolean state) {
		airplaneButton.setSelected(state);
	}

	/**
	 * Animates to -contentHeight, which hides the title as well, e.g. from -100 with content 400
	 * the scroll moves -300 over 350 ms. refreshLayout restores the navigate bar background that
	 * is cleared here.
	 */
	public void hide() {
		setClickable(false);
		Log.d(getClass().getSimpleName(), "hide getScrollY:" + getScrollY() + "@" + contentHeight);
		currentScroller = hideScroller;
		animateTo(getScrollY(), -contentHeight - getScrollY(), 350);
		opened = false;
		navigateBar.setBackgroundDrawable(null);
		Analytics.sendEvent("toolbox", "hide");
	}

	@Override
	public void onBrightnessChanged(int value) {
		listeningLight = false;
		lightSeekBar.setProgress(value);
		listeningLight = true;
	}

	@Override
	public void onVibrateChanged(boolean state) {
		vibrateButton.setSelected(state);
	}

	@Override
	public void onBluetoothChanged(boolean state) {
		bluetoothButton.setSelected(state);
	}

	@Override
	public void computeScroll() {
		// This is an assignment: scrolling takes the result of whether the scroller still runs,
		// and while it does, the new position is applied and another frame is requested.
		if (scrolling = currentScroller.computeScrollOffset()) {
			scrollTo(currentScroller.getCurrX(), currentScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onMobileDataChanged(boolean state) {
		dataButton.setSelected(state);
	}

	@Override
	public void onFlashlightChanged(boolean state) {
		flashlightButton.setSelected(state);
	}

	@Override
	public void onWifiStateChanged(boolean state) {
		wifiButton.setSelected(state);
	}

	/**
	 * Listeners are held only while attached; onDetachedFromWindow removes them.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		Log.d(getClass().getSimpleName(), v.getResources().getResourceName(v.getId()));
		switch (v.getId()) {
		case R.id.toolbox_airplane_mode:
			// Requests the opposite of the shown state; the button is not changed here and follows
			// the later callback.
			AirplaneModeController.getInstance(context).setAirplaneMode(context, !v.isSelected());
			break;
		case R.id.toolbox_alarm:
			Intent intent = IntentUtil.getAlarmIntent();
			IntentHelper.sendToLocker(intent);
			break;
		case R.id.toolbox_bluetooth:
			BluetoothController.getInstance(context).toggleBluetooth();
			break;
		case R.id.toolbox_calculator:
			IntentHelper.sendToLocker(IntentUtil.getCalculatorIntent(context));
			break;
		case R.id.toolbox_camera:
			IntentHelper.sendToLocker(IntentUtil.getCameraIntent(LockerActivity.getInstance()));
			break;
		case R.id.toolbox_data:
			MobileDataController.getInstance(context).toggleMobileData(context);
			break;
		case R.id.toolbox_flashlight:
			FlashlightController.getInstance().toggleFlashlight(context);
			break;
		case R.id.toolbox_vibrate:
			VolumeController.getInstance(context).toggleRingerMode();
			break;
		case R.id.toolbox_wifi:
			WifiController.getInstance(context).toggleWifi(context);
			break;
		// Clicks on either of these ids hide the panel.
		case R.id.toolbox_view:
		case R.id.toolbar_title:
			hide();
			break;
		}
		// Runs for every click, including ids not matched above.
		logClick(v);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterListeners();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While open, asks the parents not to intercept the rest of the gesture, so drags inside
		// the panel stay with it.
		if(opened) {
			super.requestDisallowInterceptTouchEvent(true);
		}
		Log.d(getClass().getSimpleName(), "onInterceptTouchEvent" + opened);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Context context = getContext();
		switch (seekBar.getId()) {
		case R.id.volume_seek_bar:
			// One slider value is applied to the ring, music and alarm streams. The slider maximum
			// is the ring stream's. Only the user's moves are applied: the ring volume that
			// onVolumeChanged sets is not written back to the other streams.
			if (fromUser)
				VolumeController.getInstance(context).setVolume(progress);
			break;
		case R.id.light_seek_bar:
			// False only while onBrightnessChanged moves the slider, so a value coming from the
			// controller is not written back as a new brightness.
			if (listeningLight)
				BrightnessController.getInstance(getContext()).setBrightness(progress);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			view.getParent().requestDisallowInterceptTouchEvent(true);
			moved = false;
			downY = (int) event.getRawY();
			// Stops a running animation, so the drag starts from where the panel currently is.
			if(view.getId() == R.id.toolbar_title)
				currentScroller.abortAnimation();
			refreshLayout();
			getTracker();
			Log.d(getClass().getSimpleName(), "ACTION_DOWN:" + downY);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// A move whose down was not seen still gets sizes measured and a tracker.
			if (velocityTracker == null) {
				refreshLayout();
				getTracker();
			}
			// Positive when the finger has moved up since the down.
			int dy = (int) (downY - event.getRawY());
			if (!moved && Math.abs(dy) > 3)
				moved = true;
			// A closed panel rests at titleHeight - contentHeight, so the offset is shifted by
			// that, e.g. content 400, title 60, finger 100 up gives 100 - 340 = -240.
			if (!opened)
				dy -= (contentHeight - titleHeight);
			// Only negative offsets scroll. Dragging past fully open pins the panel at 0 and drops
			// the velocity samples.
			if (dy < 0) {
				scrollTo(0, dy);
				invalidate();
				// The title moves with the scrolled panel, so the tracker gets the screen position.
				MotionEvent screenEvent = MotionEvent.obtain(event);
				screenEvent.setLocation(event.getRawX(), event.getRawY());
				velocityTracker.addMovement(screenEvent);
				screenEvent.recycle();
				// Units of 1000 give pixels per second, the scale of the 300 threshold used on
				// release.
				velocityTracker.computeCurrentVelocity(1000);
				Log.d(getClass().getSimpleName(), "ACTION_MOVE:" + downY + "-" + event.getRawY() + "=" + dy);
			} else {
				scrollTo(0, 0);
				if (velocityTracker != null)
					velocityTracker.clear();
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only the size of this drag is used; its sign is the opposite of the one in
			// ACTION_MOVE.
			int dy = (int) (event.getRawY() - downY);
			// tappedOpen is true for a tap without movement on an already open panel; that case
			// always hides.
			boolean tappedOpen = opened && !moved;
			boolean shown = opened;
			// Toggles when the panel was closed, or when the release Y plus titleHeight is past
			// expandThreshold, and the drag passed a quarter of contentHeight or the speed passed
			// 300. E.g. closed with content 400, a 120 drag opens it and a slow 60 drag hides it.
			boolean toggle = (!opened || event.getRawY() + titleHeight > expandThreshold)
					&& (Math.abs(dy) > (contentHeight / 4) || Math.abs(getYVelocity()) > 300);
			shown = shown ^ toggle;
			if (!tappedOpen && shown)
				show();
			else
				hide();
			Log.d(getClass().getSimpleName(), "ACTION_UP:" + dy + "@" + getYVelocity());
			// Freed after each gesture, so a later move without a down builds a new tracker.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return true;
	}
}
