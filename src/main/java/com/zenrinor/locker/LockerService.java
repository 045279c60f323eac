/*
 * Long-lived background service that owns the lock screen. It picks a locker style, registers
 * screen, alarm, wallpaper and package receivers, and shows or hides the locker overlay. Locking
 * runs through lockScreen(), which prepares the view, adds it as an overlay, starts LockerActivity
 * and can cover the status bar. Unlocking goes through hideLocker() or verifyPassword(), which
 * fade the view and post a delayed hide message that handleMessage completes. One static instance
 * is kept so other classes can reach it, and onDestroy at once asks for the service to start
 * again.
 */
package com.zenrinor.locker;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.util.IntentHelper;
import com.zenrinor.util.OverlayWindows;
import com.zenrinor.locker.daemon.DaemonService;
import com.zenrinor.locker.daemon.JobService;
import com.zenrinor.locker.daemon.LegacyScheduler;
import com.zenrinor.locker.receiver.AlarmClockReceiver;
import com.zenrinor.locker.receiver.PhoneCallReceiver;
import com.zenrinor.locker.receiver.WallpaperReceiver;
import com.zenrinor.locker.settings.SettingsActivity;
import com.zenrinor.locker.style.pager.LockerScreenPager;
import com.zenrinor.locker.style.zipper.ZipperScreen;
import com.zenrinor.locker.trace.PackageListener;
import com.zenrinor.locker.trace.PackageMonitor;
import com.zenrinor.locker.trace.UsageAccessChecker;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.widget.notifications.FacebookAdNotification;
import com.zenrinor.locker.widget.notifications.NotificationListener;
import com.zenrinor.locker.widget.password.KeyComboDetector;
import com.zenrinor.locker.widget.toolbox.AirplaneModeController;
import com.zenrinor.locker.widget.toolbox.BluetoothController;
import com.zenrinor.locker.widget.toolbox.MobileDataController;
import com.zenrinor.locker.widget.toolbox.VolumeController;
import com.zenrinor.locker.widget.toolbox.WifiController;
import com.zenrinor.weather.WeatherService;

import java.util.List;

public class LockerService extends Service implements Handler.Callback, LockerCallback, PackageListener {
    BaseLockerView mLockerView;
    LockerSettings mSettings;
    ScreenStateReceiver mScreenStateReceiver;
    long mLastLockTime;

    Handler mHandler = new Handler(this);
    /**
     * Static, so the count survives a service restart within the same process; from the third
     * unlock on, countUnlock may open the rate-us screen.
     */
    private static int sUnlockCount = 0;

    private AlarmClockReceiver mAlarmClockReceiver;
    private WallpaperReceiver mWallpaperReceiver;

    private static LockerService sInstance;
    /**
     * Set by markReload(); it makes the next initStyle() discard the current view and build a new
     * one for the stored style.
     */
    private boolean mNeedReload = false;

    /**
     * Message codes for mHandler: a lock, the delayed hide that completes an unlock, and the
     * signal that the user left an activity opened from the lock screen.
     */
    static final int MSG_DELAYED_LOCK = 0;
    static final int MSG_DELAYED_HIDE = 1;
    private static final int MSG_TASK_MONITOR = 2;

    private KeyComboDetector mEmergencyDetector = new KeyComboDetector();
    /**
     * Set by suppressRelock(). The next hideLocker() then skips launching the launcher and
     * counting the unlock, and clears the flag.
     */
    private boolean mSkipRelock = false;
    private View mStatusBarView;

    /**
     * Starts the service only when no instance is running. The "from" extra tells onStartCommand
     * why it was started, for example boot completion.
     */
    public static void start(Context context, String from) {
        if (sInstance == null) {
            Intent localIntent = new Intent(context, LockerService.class);
            localIntent.putExtra("from", from);
            IntentHelper.startServiceSafe(context, localIntent);
            Analytics.sendEventWithLabel("locker_service", "start", from);
        }
        Log.d(LockerService.class.getSimpleName(), "-->start()" + from);
    }

    public static LockerService getInstance() {
        return sInstance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A second instance replaces the first: the older one is stopped before the static
        // reference is switched.
        if (sInstance != null && sInstance != this) {
            sInstance.stopSelf();
        }
        sInstance = this;
        // Uses the job scheduler wrapper on API 21 and newer, and the legacy scheduler otherwise.
        if (Build.VERSION.SDK_INT >= 21) {
            JobService.schedule(this);
        } else {
            LegacyScheduler.schedule(this);
        }
        // Settings load first because initStyle reads the style from them.
        mSettings = LockerSettings.getInstance(this);
        initStyle();
        initComponents();

        Analytics.init(getApplicationContext());
        WeatherService.start(this);
        Analytics.sendEvent("locker_service", "service_create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LockerService.class.getSimpleName(), "-->onDestroy()");
        // Releases what onCreate and the locker took: the view's receiver, the other receivers,
        // the toolbox controllers, the KeyguardLock held by DeviceUtil and the package listener.
        mLockerView.destroy(this);
        mScreenStateReceiver.unregister();
        mAlarmClockReceiver.unregister(this);
        mWallpaperReceiver.unregister(getApplication());
        VolumeController.release(LockerService.this);
        WifiController.release(LockerService.this);
        BluetoothController.release(LockerService.this);
        MobileDataController.release(LockerService.this);
        AirplaneModeController.release(LockerService.this);
        DeviceUtil.restoreKeyguard();
        PackageMonitor.removeListener(this);

        sInstance = null;
        // start() does nothing while sInstance is set, so the restart comes after it is cleared.
        LockerService.start(this, "RESTART");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(getClass().getSimpleName(), "-->onStartCommand()");
        // DaemonService is started on every start command, so each restart of this service also
        // starts it.
        DaemonService.start(this);
        if (intent != null) {
            try {
                if (intent.getExtras() != null) {
                    String from = intent.getStringExtra("from");
                    Log.d(getClass().getSimpleName(), "-->onStartCommand from:" + from);
                    // Only a start triggered by boot completion locks at once, and only when the
                    // locker is switched on. Other starts just keep the service alive.
                    if (Intent.ACTION_BOOT_COMPLETED.equals(from) && mSettings.isLockerOpened()) {
                        lockScreen();
                    }
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which the check above handles.
        return START_STICKY;
    }

    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY and returns true only when the resolved
     * activity's package equals pkgName. A null result gives false.
     */
    private boolean isDefaultLauncher(String pkgName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info =
                getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Log.d(getClass().getSimpleName(), "getDefaultLauncher:" + (info != null ? info.activityInfo.packageName : null));
        return (info != null && pkgName.equals(info.activityInfo.packageName));
    }

    public static boolean isLockerShowing() {
        return (sInstance != null && sInstance.mLockerView.isShowing());
    }

    public static boolean isRunning() {
        return sInstance != null;
    }

    /**
     * Builds a view only when none exists or a reload was requested. Only "zipper" and "pager"
     * create a view; any other value leaves mLockerView unchanged.
     */
    private void initStyle() {
        if (mNeedReload || mLockerView == null) {
            mNeedReload = false;
            // The view being replaced gives back its overlay and receivers.
            if (mLockerView != null) {
                mLockerView.hide();
                mLockerView.destroy(this);
            }

            String style = LockerSettings.getInstance(this).getStyle();
            switch (style) {
                case "zipper":
                    Log.d(getClass().getSimpleName(), "LOCKER_STYLE_ZIPPER");
                    mLockerView = new ZipperScreen(this, this);
                    break;
                case "pager":
                    Log.d(getClass().getSimpleName(), "LOCKER_STYLE_PAGER");
                    mLockerView = new LockerScreenPager(this, this);
                    break;
            }
        }
    }

    /**
     * Final step of an unlock, run from the delayed hide message after the fade. It closes the
     * activity, removes the locker and status-bar overlays, preloads ads and logs success.
     */
    private void onUnlockDone() {
        Log.d(getClass().getSimpleName(), "unlock");
        LockerActivity.finishLocker();
        mLockerView.hide();
        OverlayWindows.removeWindow(mStatusBarView);
        FacebookAdNotification.getInstance(this).loadAds(true);
        Analytics.sendEventWithLabel("locker_service", "unlock", "success");
    }

    /**
     * Example: with rate-us allowed by settings, unlocks one and two do nothing, and the third and
     * each later one in this process open the rate-us screen.
     */
    private void countUnlock() {
        sUnlockCount++;

        if (mSettings.shouldShowRateUs() && sUnlockCount >= 3) {
            SettingsActivity.openRateUs(this);
        }
    }

    /**
     * After an unlock, opens the companion launcher unless it is already the task below the lock
     * screen or the default home app.
     */
    private void launchLauncher() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.zenrinor.launcher");
        if (intent != null) {
            if (!isLauncherOnTop() && !isDefaultLauncher("com.zenrinor.launcher")) {
                // Clearing the package leaves the intent's component to pick the target.
                intent.setPackage(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                IntentHelper.startActivitySafe(this, intent);
            }
        }
    }

    /**
     * Works only up to API 19, where getRunningTasks reports other apps' tasks; on newer versions
     * it always returns false. Index 0 is the most recent task, so index 1 is the one beneath it.
     */
    private boolean isLauncherOnTop() {
        if (Build.VERSION.SDK_INT <= 19) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> procInfos = am.getRunningTasks(2);
            if (procInfos != null && procInfos.size() > 1) {
                ComponentName componentName = procInfos.get(1).topActivity;
                String pkg = componentName.getPackageName();
                boolean isTop = "com.zenrinor.launcher".equals(pkg);
                Log.d(getClass().getSimpleName(), "getRunningPkgName" + pkg);
                return isTop;
            }
        }
        return false;
    }

    /**
     * Registers screen, alarm and wallpaper receivers and the package listener. onDestroy releases
     * each of them.
     */
    private void initComponents() {
        mScreenStateReceiver = new ScreenStateReceiver(this);
        mScreenStateReceiver.register();

        mAlarmClockReceiver = new AlarmClockReceiver();
        mAlarmClockReceiver.register(this);
        mWallpaperReceiver = new WallpaperReceiver();
        mWallpaperReceiver.register(getApplication());
        PackageMonitor.addListener(this);
    }

    @Override
    public void onUnlock() {
        // An unlock gesture from a locker view unlocks only when no password is set. With a
        // password, unlocking goes through verifyPassword instead.
        if (!mSettings.hasPassword()) {
            hideLocker();
        }
    }

    @Override
    public void onPackageChanged(String packageName, String className) {
        LockerSettings.getInstance(this).onPackageChanged(this, packageName, className);
    }

    /**
     * Launches an app from the lock screen. On success the locker fades out after timeout ms, and
     * a usage watcher posts MSG_TASK_MONITOR when the user leaves that activity. On failure the
     * lock screen is shown at once. Activities of this package get FLAG_ACTIVITY_BROUGHT_TO_FRONT.
     */
    public boolean startLocalActivity(Intent intent, int timeout) {
        if (intent != null) {
            ComponentName componentName = IntentHelper.resolveActivityFor(this, intent);
            if (componentName != null && getPackageName().equals(componentName.getPackageName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            boolean started = IntentHelper.startActivitySafe(this, intent);
            if (started) {
                scheduleHide(timeout);
                Log.d(IntentHelper.class.getSimpleName(), "startAndWaitActivity:" + componentName);
                UsageAccessChecker.getInstance(this).watch(componentName).notifyOnLeave(mHandler, MSG_TASK_MONITOR);
            } else {
                //显示锁屏
                lockScreen();
            }
            return started;
        }
        return false;
    }

    public boolean onKeyEvent(View view, int keyCode, KeyEvent event) {

        // Releasing Back resets the view through showView, which restores its scroll and alpha.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            mLockerView.showView();
        }

        // Emergency unlock: when it is enabled and a password is set, the detected key combination
        // clears the password, unlocks and opens password settings. The event is never consumed,
        // since false is returned on every path.
        if (mSettings.isEmergencyUnlock() && mSettings.hasPassword() && mEmergencyDetector.isKeyCombo(event)) {
            // 清除密码，并转入密码设置
            mSettings.setPassword(0, null);
            hideLocker();
            SettingsActivity.openPasswordSettings(this);
            Log.d(getClass().getSimpleName(), "EmergencyUnlock");
        }
        Log.d(getClass().getSimpleName(), "" + keyCode);
        return false;
    }

    @Override
    public boolean verifyPassword(String password) {
        // A correct password unlocks through hideLocker; every attempt is logged with its result.
        boolean result = mSettings.checkPassword(password);
        if (result) {
            hideLocker();
            Analytics.sendEventWithLabel("locker_service", "unlock", "check_password");
        }
        Analytics.sendEventWithLabel("locker_service", "check_password", "" + result);
        return result;
    }


    /**
     * Synchronized so two lock requests cannot interleave. It runs initStyle and start before
     * anything else, so a pending reload is applied first.
     */
    public synchronized void lockScreen() {
        Log.d(getClass().getSimpleName(), "lock");
        String result;
        prepareView();
        // Locking is skipped when the view is already up, or when a phone call or an alarm has set
        // its unlock flag.
        if (mLockerView.isShowing() || PhoneCallReceiver.callUnlocked || AlarmClockReceiver.alarmUnlocked) {
            result = "not_unlock";
        } else {
            mLockerView.show();
            // show() may fail to attach the overlay, so isShowing() is checked again before the
            // activity and status-bar cover are started; the outcome is logged as not_unlock,
            // success or error.
            if (mLockerView.isShowing()) {
                LockerActivity.start(this);
                if (mSettings.isStatusBarDisabled()) {
                    // The status-bar cover is a separate system overlay as tall as the status bar.
                    // It is inflated once and then reused.
                    int statusbarHeight = DeviceUtil.getStatusBarHeight(this);
                    if (mStatusBarView == null) {
                        mStatusBarView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.locker_view_alert_statusbar, null);
                    }
                    OverlayWindows.addSystemWindow((WindowManager) getSystemService(WINDOW_SERVICE), mStatusBarView,
                            ViewGroup.LayoutParams.MATCH_PARENT, statusbarHeight);

                }
                if (Build.VERSION.SDK_INT >= 18) {
                    NotificationListener.notifyDataChanged(this);
                }
                result = "success";
            } else {
                result = "error";
            }
        }
        Analytics.sendEventWithLabel("locker_service", "lock", result);
    }

    /**
     * Calls onShown only after the view has been inflated, so a layout pass before the first
     * start() does nothing.
     */
    public void refreshView() {
        if (mLockerView.isInitialized()) {
            mLockerView.onShown();
        }
    }

    /**
     * Closes the activity and fades for 300 ms, after which MSG_DELAYED_HIDE finishes the unlock
     * in onUnlockDone.
     */
    public void hideLocker() {
        LockerActivity.finishLocker();
        scheduleHide(300);
        if (mSkipRelock) {
            mSkipRelock = false;
        } else {
            launchLauncher();
            countUnlock();
        }
    }

    /**
     * Same fade-and-hide as hideLocker but shorter, and without the launcher and unlock count.
     */
    public void hideSoon() {
        scheduleHide(200);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DELAYED_LOCK:
                Log.d(getClass().getSimpleName(), "MSG_DELAYED_LOCK-->lock()");
                lockScreen();
                break;
            case MSG_DELAYED_HIDE:
                onUnlockDone();
                break;
            case MSG_TASK_MONITOR:
                // The user left an app opened from the lock screen. Dropping the pending hide
                // keeps the locker from being removed, and the screen locks again.
                mHandler.removeMessages(MSG_DELAYED_HIDE);
                lockScreen();
                break;
        }
        return true;
    }

    /**
     * A negative delay becomes 300 ms. The view fades for the same time the hide message waits.
     * For example, a delay of 200 fades for 200 ms, and then onUnlockDone removes the overlay.
     */
    private void scheduleHide(long delay) {
        if (delay < 0) {
            delay = 300;
        }
        mHandler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE, delay);
        mLockerView.fadeOut(delay, 0);
    }


    /**
     * Only affects the next hideLocker call; the current view is told it is hidden straight away.
     */
    public void suppressRelock() {
        mSkipRelock = true;
        // 清除当前的view
        mLockerView.onHidden();
    }

    /**
     * initStyle first, so a first-time or pending style change is applied; start then inflates the
     * view or resets it.
     */
    public void prepareView() {
        initStyle();
        mLockerView.start(this);
    }

    /**
     * Besides the flag, recreate() clears the view's initialized state, so the next start()
     * inflates again even if the same object is kept.
     */
    public void markReload() {
        mNeedReload = true;
        // 先回收当前View
        mLockerView.recreate();
    }

}
