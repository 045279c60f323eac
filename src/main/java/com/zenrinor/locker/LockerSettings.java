/*
 * Keeps the locker's settings in one shared instance backed by the private "locker_settings"
 * preferences file. The constructor loads most values into fields once, creates a salt and hashes
 * any stored password and answer when no salt exists yet, and applies the saved theme package.
 * Getters mostly return those fields, and setters update the field and commit at once. Some
 * setters also act on a running LockerService: password and theme changes call markReload, and
 * keyguard settings dismiss or restore the system keyguard through DeviceUtil. A few getters read
 * the preferences instead of a field, and password and answer are only ever compared as salted
 * hashes.
 */
package com.zenrinor.locker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.util.Analytics;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class LockerSettings {

    /**
     * Set on the first getInstance call and reused after that; nothing here replaces it.
     */
    private static LockerSettings instance;
    /**
     * Every setter and save helper writes through this with commit, which writes synchronously on
     * the calling thread before it returns.
     */
    private SharedPreferences prefs;

    /**
     * rateUs turns true only through markRateUsDone, and rateUsShowTime starts at -1, so with both
     * defaults shouldShowRateUs is true on first use.
     */
    private boolean rateUs;
    private long rateUsShowTime;
    private int passwordType;
    private String passwordValue;
    private String secreteQuestion;
    private String secreteAnswer;
    /**
     * Prefixed to every value that hash digests; replacing it would make every stored password and
     * answer hash stop matching.
     */
    private String salt;
    private boolean lockerOpened;
    private boolean emergencyUnlock;
    private boolean systemLockerDisabled;
    private boolean statusBarHidden;
    private boolean statusBarDisabled;
    /**
     * Grace period in seconds; ScreenStateReceiver multiplies it by 1000 and treats 0 as lock at
     * once.
     */
    private long lockerIntervalTime;

    /**
     * Not null after the constructor unless setNotificationApps is given null. setNotificationApps
     * keeps the caller's own set here, so later edits to that set show in getNotificationApps but
     * are saved only by another set call.
     */
    private Set<String> notificationApps;

    /**
     * Defaults to this app's own package name, and goes back to it when the chosen theme package
     * is removed.
     */
    private String themePkgName;
    private LockerTheme themeManager;

    /**
     * The context matters only on the first call, when the constructor reads the preferences and
     * applies the theme; later calls return the same object whatever context they pass.
     */
    public static LockerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new LockerSettings(context);
        }

        return instance;
    }

    private LockerSettings(Context context) {
        prefs = context.getSharedPreferences("locker_settings", Context.MODE_PRIVATE);
        lockerOpened = prefs.getBoolean("locker_opened", true);
        rateUs = prefs.getBoolean("rate_us", false);
        rateUsShowTime = prefs.getLong("rate_us_show", -1);
        // 0 means no password, 1 means number and 2 means gesture, matching hasPassword,
        // isNumberPassword and isGesturePassword.
        passwordType = prefs.getInt("password_type", 0);
        passwordValue = prefs.getString("password_value", null);
        secreteQuestion = prefs.getString("secrete_question", null);
        secreteAnswer = prefs.getString("secrete_answer", null);
        // Password and answer are kept as salted SHA-256 hashes. Without a salt they were stored in
        // plain text by an earlier version, so they are hashed in place.
        salt = prefs.getString("password_salt", null);
        if (salt == null) {
            // Sixteen random bytes Base64-encode with NO_WRAP to 24 characters, two of them '='
            // padding, with no line break; hash digests those characters as UTF-8, not the raw
            // bytes.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            salt = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // salt is assigned just above because hash reads that field; a null stored value
            // hashes to null and stays absent.
            passwordValue = hash(passwordValue);
            secreteAnswer = hash(secreteAnswer);
            // The salt and both hashes go into one edit, so they are committed together; a null
            // hash passed to putString removes that key.
            prefs.edit().putString("password_salt", salt).putString("password_value", passwordValue)
                    .putString("secrete_answer", secreteAnswer).commit();
        }
        emergencyUnlock = prefs.getBoolean("emergency_unlock", true);
        systemLockerDisabled = prefs.getBoolean("system_locker_disabled", true);
        statusBarHidden = prefs.getBoolean("status_bar_hidden", false);
        statusBarDisabled = prefs.getBoolean("status_bar_disable", false);
        notificationApps = prefs.getStringSet("notification_apps", null);
        lockerIntervalTime = prefs.getLong("locker_interval_time", 0);
        if (notificationApps == null) {
            notificationApps = new HashSet<>();
        } else {
            // A copy: the set getStringSet gives is the preferences' own, and a change made to it
            // would look like no change to a later save.
            notificationApps = new HashSet<>(notificationApps);
        }

        // Applying the saved package here lets getStyle query the theme as soon as construction
        // ends.
        themePkgName = prefs.getString("theme_pkg_name", context.getPackageName());
        themeManager = LockerTheme.getInstance(context);
        themeManager.applyThemePackage(themePkgName);
    }

    /**
     * Like saveBoolean and saveLong, this makes one edit per call with a blocking commit; a null
     * set removes the key.
     */
    private void saveStringSet(String key, Set<String> sets) {
        SharedPreferences.Editor editor = prefs.edit();
        // A copy is stored, so the set handed to callers is never the one the preferences compare
        // with.
        editor.putStringSet(key, sets == null ? null : new HashSet<>(sets));
        editor.commit();
    }

    private void saveBoolean(String key, boolean v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, v);
        editor.commit();
    }

    private void saveLong(String key, long v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, v);
        editor.commit();
    }

    /**
     * Zero turns the screen-off grace period off; 30, for example, makes ScreenStateReceiver queue
     * the lock 30,000 ms after the screen goes off.
     */
    public void setLockerIntervalTime(long seconds) {
        Log.d(getClass().getSimpleName(),"setLockerIntervalTime:"+seconds);
        lockerIntervalTime = seconds;
        saveLong("locker_interval_time", lockerIntervalTime);
    }

    /**
     * Any running LockerService is told to reload, the theme singleton switches to pkg, and pkg is
     * saved last; nothing checks that pkg exists.
     */
    public void setThemePkgName(Context context, String pkg) {
        themePkgName = pkg;

        LockerService lockerService = LockerService.getInstance();
        if (lockerService != null) {
            lockerService.markReload();
        }

        LockerTheme.getInstance(context).applyThemePackage(pkg);
        saveString("theme_pkg_name", pkg);
    }

    /**
     * Acts only when pkg is the current theme package, and a null pkg never matches. On removal it
     * falls back to this app's package through setThemePkgName, which already applies that package
     * and requests a reload, so both happen twice. Any other action reapplies the same package.
     */
    public void onPackageChanged(Context context, String intentAction, String pkg) {
        if (themePkgName.equals(pkg)) {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intentAction)) {
                setThemePkgName(context, context.getPackageName());
                LockerTheme.getInstance(context).applyThemePackage(context.getPackageName());
            } else {
                LockerTheme.getInstance(context).applyThemePackage(pkg);
            }

            LockerService lockerService = LockerService.getInstance();
            if (lockerService != null) {
                lockerService.markReload();
            }
        }
    }

    public void setStatusBarHidden(boolean statusBarHidden) {
        this.statusBarHidden = statusBarHidden;
        saveBoolean("status_bar_hidden", statusBarHidden);
    }

    public void setNotificationApps(Set<String> apps) {
        this.notificationApps = apps;
        saveStringSet("notification_apps", notificationApps);
    }

    public void setStatusBarDisabled(boolean statusBarDisabled) {
        this.statusBarDisabled = statusBarDisabled;
        saveBoolean("status_bar_disable", statusBarDisabled);
    }

    public void setEmergencyUnlock(boolean emergencyUnlock) {
        this.emergencyUnlock = emergencyUnlock;
        saveBoolean("emergency_unlock", emergencyUnlock);
    }

    /**
     * The flag is saved even when no LockerService runs. The keyguard changes only when one does,
     * whether or not the locker is opened.
     */
    public void setSystemLockerDisabled(boolean disabled) {
        this.systemLockerDisabled = disabled;
        saveBoolean("system_locker_disabled", disabled);

        LockerService lockerService = LockerService.getInstance();
        if (lockerService != null) {
            if (disabled) {
                DeviceUtil.dismissKeyguard(lockerService);
            } else {
                DeviceUtil.restoreKeyguard();
            }
        }
    }

    public boolean isSystemLockerDisabled() {
        return systemLockerDisabled;
    }

    /**
     * The keyguard changes only while a LockerService runs and the system locker is disabled;
     * otherwise only the flag is saved.
     */
    public void setLockerOpened(boolean opened) {
        this.lockerOpened = opened;
        saveBoolean("locker_opened", opened);

        LockerService lockerService = LockerService.getInstance();
        if (lockerService != null && isSystemLockerDisabled()) {
            if (opened) {
                DeviceUtil.dismissKeyguard(lockerService);
            } else {
                DeviceUtil.restoreKeyguard();
            }
        }
    }

    public boolean isLockerOpened() {
        return lockerOpened;
    }

    public boolean isEmergencyUnlock() {
        return emergencyUnlock;
    }

    public boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public boolean isStatusBarDisabled() {
        return statusBarDisabled;
    }

    /**
     * Kept only in preferences, with no field. The analytics label is the index as text, for
     * example "2".
     */
    public void setSecurityQuestionIndex(int index) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("security_question_index", index);
        editor.commit();

        Analytics.sendEventWithLabel("security", "question", index + "");
    }

    public int getSecurityQuestionIndex() {
        return prefs.getInt("security_question_index", -1);
    }

    /**
     * Reads preferences, not passwordType. The two agree because setPassword writes both, and 0
     * means no password.
     */
    public int getPasswordType() {
        return prefs.getInt("password_type", 0);
    }

    /**
     * Returns the stored salted hash, never the answer as typed; use checkSecreteAnswer to
     * compare.
     */
    public String getSecreteAnswer() {
        return secreteAnswer;
    }

    /**
     * Reads preferences instead of secreteQuestion; setSecreteQuestion writes both, so they match.
     */
    public String getSecreteQuestion() {
        return prefs.getString("secrete_question", null);
    }

    public boolean isNumberPassword() {
        return this.passwordType == 1;
    }

    public boolean isGesturePassword() {
        return this.passwordType == 2;
    }

    public boolean hasPassword() {
        return this.passwordType != 0;
    }

    /**
     * The candidate is hashed with the same salt and compared as Base64 text, so the same PIN, say
     * "1234", always yields the stored string. A null input, or no stored password, gives false.
     */
    public boolean checkPassword(String password) {
        return password != null && hash(password).equals(this.passwordValue);
    }

    public boolean checkSecreteAnswer(String answer) {
        return answer != null && hash(answer).equals(this.secreteAnswer);
    }

    /** The salted SHA-256 of value, Base64; null stays null. */
    private String hash(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The salt characters enter the digest before the value, so the result is SHA-256 of
            // the salt followed by the value, both as UTF-8.
            digest.update(salt.getBytes("UTF-8"));
            return Base64.encodeToString(digest.digest(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // SHA-256 and UTF-8 are both standard on the platform, so this is not expected to run;
            // it turns the checked exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public long getLockerIntervalTime() {
        return lockerIntervalTime;
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A drawable named "lc_zipper_handler" in the theme forces "zipper" whatever "lc_locker_style"
     * says. Otherwise the theme's string decides, and isPagerStyle compares that string with
     * "pager".
     */
    public String getStyle() {
        if (themeManager.hasDrawable("lc_zipper_handler")) {
            return "zipper";
        } else {
            return themeManager.getString("lc_locker_style");
        }
    }

    /**
     * Returns the live set, not a copy, so a caller's changes alter memory but reach storage only
     * through setNotificationApps.
     */
    public Set<String> getNotificationApps() {
        return notificationApps;
    }

    public boolean isPagerStyle() {
        return "pager".equals(getStyle());
    }

    public boolean shouldShowRateUs() {
        // 24 * 3600 * 1000 is 86,400,000 ms, one day, and fits in an int before it joins the long
        // sum. With a show time of 1,000,000 the prompt is due once the clock passes 87,400,000;
        // the initial -1 makes it due at once.
        return !rateUs && rateUsShowTime + 24 * 3600 * 1000 < System.currentTimeMillis();
    }

    public void setPassword(int type, String value) {
        passwordType = type;
        // The type is stored as given and the value is hashed. Type 0 with a null value removes
        // the saved hash, and hasPassword then returns false.
        passwordValue = hash(value);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("password_type", type);
        editor.putString("password_value", passwordValue);
        editor.commit();

        // With no running service, only an error is logged; the new password is still saved.
        LockerService lockerService = LockerService.getInstance();
        if (lockerService != null) {
            lockerService.markReload();
        } else {
            Log.e(getClass().getSimpleName(), "LockerService is not started");
        }

        Analytics.sendEventWithLabel("security", "password", type + "");
    }

    public void setSecreteQuestion(String question, String answer) {
        this.secreteQuestion = question;
        // The question is stored as plain text, and only the answer is hashed.
        this.secreteAnswer = hash(answer);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("secrete_question", question);
        editor.putString("secrete_answer", secreteAnswer);
        editor.commit();
    }

    public void markRateUsDone() {
        rateUs = true;
        saveBoolean("rate_us", rateUs);
    }

    public void updateRateUsShowTime() {
        // Restarts the one-day wait in shouldShowRateUs from now.
        rateUsShowTime = System.currentTimeMillis();
        saveLong("rate_us_show", rateUsShowTime);
    }
}
