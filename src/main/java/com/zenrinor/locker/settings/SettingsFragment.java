/*
 * Main locker settings screen, built from a preference XML. onCreate finds each preference by key,
 * registers this fragment as click and change listener, and loads current values from the
 * LockerSettings singleton. onPreferenceChange writes switch and list changes back to it, and
 * onPreferenceClick opens sub-screens, the theme store, sharing, rating or feedback. Sub-screens
 * replace the content container and join the back stack. Every change and click is also reported
 * to Analytics. onResume re-reads the start switch and the keyguard state, which the system lock
 * switch depends on.
 */
package com.zenrinor.locker.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.ThemeListActivity;
import com.norretra.abcshare.ShareHelper;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private FixedSwitchPreference hideBarPreference;
    private FixedSwitchPreference startLockerPreference;
    private FixedSwitchPreference pullBarPreference;
    private FixedSwitchPreference systemLockerPreference;
    private ListPreference lockerTimePreference;
    private Preference passwordManagePreference;
    private Preference notificationManagePreference;
    private Preference themeStorePreference;
    private Preference weatherPreference;
    private Preference rateUsPreference;
    private Preference feedbackPreference;
    /**
     * True when the device has a secure keyguard; it is read in onCreate and again in onResume,
     * and while true the system lock switch shows off.
     */
    private boolean keyguardSecure;

    private void shareApp() {
        new ShareHelper("https://share-link.example/app").show(getActivity());
        Analytics.sendEventWithLabel("share", "from", "settings");
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fragment's simple class name is its tag, and the back stack entry lets sub-screens
        // such as NotificationManagerFragment pop back here from their title bars.
        transaction.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void updateSummary(ListPreference listPreference, String newValue) {
        // Shows the display entry matching a stored value. The value must be one of the list's
        // entry values, since findIndexOfValue returns -1 otherwise.
        listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(newValue)]);
    }

    private void openWeatherSettings() {
        showFragment(new WeatherSettingsFragment());
    }

    private void openThemeStore() {
        IntentHelper.startActivityByClass(getActivity(), ThemeListActivity.class);
    }

    private void onSystemLockClick() {
    }

    private void onLockerTimeClick() {
    }

    private void onHideBarClick() {
    }

    private void openNotificationManager() {
        showFragment(new NotificationManagerFragment());
    }

    private void onPullBarClick() {
    }

    private void onStartLockerClick() {
    }

    private void openPasswordManage() {
        // Type 0 opens the management screen; any other stored type opens PasswordConfirmFragment.
        if (LockerSettings.getInstance(getActivity()).getPasswordType() == 0) {
            showFragment(new PasswordManageFragment());
        } else {
            showFragment(new PasswordConfirmFragment());
        }
    }

    public void showRateUs(String from) {
        new RateUsDialog().show(getFragmentManager(), "RateUs");
        // Records when the dialog was shown; from labels the entry point in the analytics event.
        LockerSettings.getInstance(getActivity()).updateRateUsShowTime();
        Analytics.sendEventWithLabel("rate_us", "from", from);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the preferences are set up, because the system lock switch's initial state
        // depends on it.
        keyguardSecure = DeviceUtil.isKeyguardSecure(getActivity());
        PreferenceManager preferenceManager = getPreferenceManager();
        // The XML must be added before any lookup, and every key looked up below must exist in it,
        // or the casts and listener calls fail.
        addPreferencesFromResource(R.xml.settings_preferences);
        startLockerPreference = (FixedSwitchPreference) preferenceManager.findPreference("key_start_locker");
        passwordManagePreference = preferenceManager.findPreference("key_password_manage");
        notificationManagePreference = preferenceManager.findPreference("key_notification_manage");
        rateUsPreference = preferenceManager.findPreference("rate_us");
        feedbackPreference = preferenceManager.findPreference("feedback");
        systemLockerPreference = (FixedSwitchPreference) preferenceManager.findPreference("key_system_locker");
        lockerTimePreference = (ListPreference) preferenceManager.findPreference("key_locker_time");
        hideBarPreference = (FixedSwitchPreference) preferenceManager.findPreference("key_hide_bar");
        pullBarPreference = (FixedSwitchPreference) preferenceManager.findPreference("key_pull_bar");
        themeStorePreference = preferenceManager.findPreference("key_theme_store");
        weatherPreference = preferenceManager.findPreference("key_weather");
        // At this point the summary comes from the preference's own stored value.
        updateSummary(lockerTimePreference, lockerTimePreference.getValue());
        startLockerPreference.setOnPreferenceClickListener(this);
        passwordManagePreference.setOnPreferenceClickListener(this);
        // Only API 18 and later keep the notification entry; on older releases it is removed from
        // the "category" group.
        if (Build.VERSION.SDK_INT >= 18) {
            notificationManagePreference.setOnPreferenceClickListener(this);
        } else {
            PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("category");
            preferenceGroup.removePreference(notificationManagePreference);
        }
        weatherPreference.setOnPreferenceClickListener(this);
        systemLockerPreference.setOnPreferenceClickListener(this);
        lockerTimePreference.setOnPreferenceClickListener(this);
        hideBarPreference.setOnPreferenceClickListener(this);
        pullBarPreference.setOnPreferenceClickListener(this);
        themeStorePreference.setOnPreferenceClickListener(this);
        preferenceManager.findPreference("key_share").setOnPreferenceClickListener(this);
        startLockerPreference.setOnPreferenceChangeListener(this);
        systemLockerPreference.setOnPreferenceChangeListener(this);
        hideBarPreference.setOnPreferenceChangeListener(this);
        pullBarPreference.setOnPreferenceChangeListener(this);
        lockerTimePreference.setOnPreferenceChangeListener(this);
        rateUsPreference.setOnPreferenceClickListener(this);
        feedbackPreference.setOnPreferenceClickListener(this);
        startLockerPreference.setChecked(LockerSettings.getInstance(getActivity()).isLockerOpened());
        // Checked only when the keyguard is not secure and the saved setting disables the system
        // lock; with a secure keyguard it shows off whatever is saved.
        systemLockerPreference.setChecked(!keyguardSecure && LockerSettings.getInstance(getActivity()).isSystemLockerDisabled());
        hideBarPreference.setChecked(LockerSettings.getInstance(getActivity()).isStatusBarHidden());
        pullBarPreference.setChecked(LockerSettings.getInstance(getActivity()).isStatusBarDisabled());
        // The stored interval, a long, is written as a decimal string to match the list's string
        // values.
        lockerTimePreference.setValue(String.valueOf(LockerSettings.getInstance(getActivity()).getLockerIntervalTime()));
        Analytics.sendScreen("settings_main");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locker_settings_main, container, false);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Each case stores the new value, which arrives as Boolean for switches and as String for
        // the list.
        switch (preference.getKey()) {
            case "key_start_locker":
                LockerSettings.getInstance(getActivity()).setLockerOpened((Boolean) newValue);
                break;
            case "key_system_locker":
                if (keyguardSecure) {
                    // With a secure keyguard, the system screen for setting a new lock is opened;
                    // the setting is saved either way.
                    startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                }
                LockerSettings.getInstance(getActivity()).setSystemLockerDisabled((Boolean) newValue);
                break;
            case "key_hide_bar":
                LockerSettings.getInstance(getActivity()).setStatusBarHidden((Boolean) newValue);
                break;
            case "key_pull_bar":
                LockerSettings.getInstance(getActivity()).setStatusBarDisabled((Boolean) newValue);
                break;
            case "key_locker_time":
                updateSummary((ListPreference) preference, (String) newValue);
                // The list value is a decimal string, e.g. "5000" becomes 5000L; a non-numeric
                // value would throw NumberFormatException.
                LockerSettings.getInstance(getActivity()).setLockerIntervalTime(Long.valueOf((String) newValue).longValue());
                break;
            default:
                break;
        }
        // Sent for every key, handled or not, with the new value as text.
        Analytics.sendEventWithLabel("setting_value", preference.getKey(), "" + newValue);
        // Returning true lets the preference keep and show the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "key_start_locker":
                onStartLockerClick();
                break;
            case "key_password_manage":
                openPasswordManage();
                break;
            case "key_notification_manage":
                openNotificationManager();
                break;
            case "key_system_locker":
                onSystemLockClick();
                break;
            case "key_locker_time":
                onLockerTimeClick();
                break;
            case "key_hide_bar":
                onHideBarClick();
                break;
            case "key_pull_bar":
                onPullBarClick();
                break;
            case "key_theme_store":
                openThemeStore();
                break;
            case "key_weather":
                openWeatherSettings();
                break;
            case "key_share":
                shareApp();
                break;
            case "rate_us":
                showRateUs("settings");
                break;
            case "feedback":
                try {
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    // Starts in a new task; if starting fails, the error is logged and swallowed,
                    // so the settings screen stays open.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Analytics.sendEventWithLabel("feedback", "from", "settings");
                } catch (Exception e) {
                    Log.d(getClass().getSimpleName(), "onPreferenceClick: start activity failed");
                }
                break;
            default:
                break;
        }
        // Sent after every click, including keys that have no case.
        Analytics.sendEvent("settings_click", preference.getKey());
        // True marks the click as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both switches on return, e.g. after the new-lock screen, since the keyguard
        // may have become secure or not.
        startLockerPreference.setChecked(LockerSettings.getInstance(getActivity()).isLockerOpened());
        keyguardSecure = DeviceUtil.isKeyguardSecure(getActivity());
        systemLockerPreference.setChecked(!keyguardSecure && LockerSettings.getInstance(getActivity()).isSystemLockerDisabled());
    }
}
