/*
 * Lock screen tests for each toolbox control: they find buttons and sliders in the lock screen
 * windows, tap or drag them, and check both the system state the shadows report and the button's
 * selected state. Toggle buttons change the system state on tap but take their selected state from
 * the system broadcast, so those tests send the broadcast themselves after the tap. Buttons that
 * open apps need a matching activity added with installActivity before the tap, and nextStarted
 * reads what was opened. Sliders are moved by key presses, so each change counts as the user's.
 */
package com.zenrinor.locker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zenrinor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;

/** Every toolbox control on the guide page of the lock screen that LockerService shows. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxTest extends LockScreenTestBase {

    /**
     * The AudioManager that both the app and the tests use for ringer mode and stream volumes.
     */
    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Clicks the view and runs the looper so posted work completes, then returns the button so its
     * selected state can be checked.
     */
    private View tap(int id) {
        View button = find(id);
        button.performClick();
        idle();
        return button;
    }

    private Intent nextStarted() {
        // Takes the oldest activity start not yet read, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A user's drag on the panel title: rawY from `from` to `to`. */
    private void drag(View title, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // x stays at 10; only y moves.
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves of a quarter each: from 400 to 300 gives 375, 350, 325 and 300, 20 ms
            // apart, and the up follows at 100 ms.
            title.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 4, 0));
        }
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
        // The panel glides there over the next frames.
        frames(1000);
    }

    /** A user's key press on a slider (the SeekBar reports it as a change from the user). */
    private static void pressRight(SeekBar bar) {
        // A DPAD_RIGHT press raises a SeekBar by its key increment and reports the change with
        // fromUser true.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
    }

    @Test
    public void panelOpensAndClosesByDrag() {
        View toolbox = find(R.id.toolbox_view);
        View content = find(R.id.toolbox_content);
        View title = find(R.id.toolbar_title);
        // The content height is read before any drag, so the closed scroll offset can be checked
        // after the second drag.
        int height = content.getMeasuredHeight();
        assertTrue(height > 0);

        // Dragging up by 100 opens the panel: scrollY 0, with the content shown.
        drag(title, 400, 300);
        assertEquals(0, toolbox.getScrollY());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(toolbox.isClickable());

        drag(title, 300, 400);
        // Dragging back down closes it: scrollY is −height, which moves the content out by its
        // full height, and the panel stops taking clicks.
        assertEquals(-height, toolbox.getScrollY());
        assertFalse(toolbox.isClickable());
    }

    @Test
    public void wifiButtonTogglesWifiAndFollowsItsState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        View button = find(R.id.toolbox_wifi);
        assertTrue(button.isSelected());

        tap(R.id.toolbox_wifi);
        // The tap changes wifi at once, but the button only follows the state broadcast, which is
        // sent on the next line.
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertFalse(button.isSelected());

        tap(R.id.toolbox_wifi);
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertTrue(button.isSelected());
    }

    @Test
    public void bluetoothButtonTogglesBluetoothAndFollowsItsState() {
        View button = find(R.id.toolbox_bluetooth);
        // Bluetooth starts off, so the first tap turns it on.
        assertFalse(button.isSelected());

        tap(R.id.toolbox_bluetooth);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The button follows this broadcast, which carries the new adapter state in EXTRA_STATE.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(button.isSelected());

        tap(R.id.toolbox_bluetooth);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertFalse(button.isSelected());
    }

    @Test
    public void airplaneButtonShowsTheSystemStateAndOpensItsSettings() {
        View button = find(R.id.toolbox_airplane_mode);
        // The shadow sets the system setting; the button reads it only when the broadcast arrives.
        ShadowSettings.setAirplaneMode(true);
        broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertTrue(button.isSelected());

        // An activity for the action is added before the tap, so the implicit intent resolves as
        // it would on a device.
        installActivity("com.android.settings", "com.android.settings.AirplaneModeSettings",
                new IntentFilter(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        tap(R.id.toolbox_airplane_mode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void mobileDataButtonShowsTheSystemStateAndOpensDataUsage() {
        View button = find(R.id.toolbox_data);
        assertFalse(button.isSelected());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the default data subscription to this same manager, so a lookup for that
        // subscription sees the data state set on the next line.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        shadowOf(phone).setDataEnabled(true);
        // The data state broadcast makes the button read the new state.
        broadcast(new Intent("android.intent.action.ANY_DATA_STATE"));
        assertTrue(button.isSelected());

        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
        // With a null filter, the data usage screen is reached only through this explicit
        // component.
        installActivity(usage.getPackageName(), usage.getClassName(), null);
        tap(R.id.toolbox_data);
        assertEquals(usage, nextStarted().getComponent());
        // The app cannot switch data itself: the button keeps the real state (on).
        assertTrue(button.isSelected());
    }

    @Test
    public void vibrateButtonTogglesTheRingerMode() {
        // The ringer starts in normal mode, so the first tap switches it to vibrate and the second
        // switches it back.
        View button = tap(R.id.toolbox_vibrate);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
        broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertTrue(button.isSelected());

        tap(R.id.toolbox_vibrate);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertFalse(button.isSelected());
    }

    @Test
    public void volumeSliderSetsTheStreamVolumes() {
        SeekBar bar = find(R.id.volume_seek_bar);
        // The slider's range is the ring stream's: its max equals getStreamMaxVolume(STREAM_RING).
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_RING), bar.getMax());
        audio().setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // After the volume broadcast, the slider shows the ring volume, 3.
        assertEquals(3, bar.getProgress());

        pressRight(bar);
        // One press from 3 gives 4 on ring, music and alarm alike.
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void brightnessSliderSetsTheSystemBrightness() throws Exception {
        SeekBar bar = find(R.id.light_seek_bar);
        // The new setting reaches the slider through its observer once idle runs.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        idle();
        assertEquals(100, bar.getProgress());

        pressRight(bar);
        int set = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        // The step size is left open: the press only has to raise brightness above 100, with the
        // slider and the setting agreeing.
        assertTrue(set > 100);
        assertEquals(set, bar.getProgress());
        // Setting brightness by hand also switches the brightness mode to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void flashlightButtonSwitchesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" with default characteristics gives the torch call a camera to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        View button = tap(R.id.toolbox_flashlight);
        // The button turns selected along with the torch; the last test shows it stays unselected
        // when the call fails.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(button.isSelected());

        tap(R.id.toolbox_flashlight);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(button.isSelected());
    }

    @Test
    public void alarmButtonOpensTheAlarms() {
        // The alarms app is found through ACTION_SHOW_ALARMS.
        installActivity("com.android.deskclock", "com.android.deskclock.DeskClock", new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS));
        tap(R.id.toolbox_alarm);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStarted().getAction());
    }

    /** No stock calculator here: another vendor's installed one opens. */
    @Test
    public void calculatorButtonOpensTheInstalledCalculator() {
        // The calculator is looked up as a launcher activity; installActivity adds
        // CATEGORY_DEFAULT to this filter too.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        installActivity("com.vendor.calculator", "com.vendor.calculator.Main", launcher);
        tap(R.id.toolbox_calculator);
        // The vendor's package and class come back as the explicit component that was started.
        assertEquals(new ComponentName("com.vendor.calculator", "com.vendor.calculator.Main"), nextStarted().getComponent());
    }

    @Test
    public void cameraButtonOpensTheCamera() {
        // The camera opens through ACTION_IMAGE_CAPTURE.
        installActivity("com.android.camera", "com.android.camera.Camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        tap(R.id.toolbox_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
    }

    /** A device connecting over Bluetooth is no change of the adapter's state. */
    @Test
    public void bluetoothStaysOnWhenADeviceConnects() {
        // The tap turns Bluetooth on, and the STATE_ON broadcast after it selects the button.
        View button = tap(R.id.toolbox_bluetooth);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // ACL_CONNECTED is about a device link, not the adapter, so the button stays selected.
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        assertTrue(button.isSelected());
    }

    /** The slider follows the ring volume; it must not force that value onto music and alarm. */
    @Test
    public void outsideRingVolumeChangeLeavesTheOtherStreams() {
        // Music is set to differ from ring: the slider must show ring's 2 and leave music at 10.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        audio().setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(2, ((SeekBar) find(R.id.volume_seek_bar)).getProgress());
        assertEquals(10, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Without a torch the call fails, and the button must not show the flashlight on. */
    @Test
    public void flashlightShowsOffWhenTheTorchCannotBeSwitched() {
        // No camera is added in this test, so the torch cannot be switched.
        assertFalse(tap(R.id.toolbox_flashlight).isSelected());
    }
}
