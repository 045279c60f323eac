/*
 * Decides which theme the locker uses and lists the themes available on the device. initTheme
 * resolves the current theme in a fixed order: the "theme_pkg_name" preference, then a theme name
 * read from a recently written file on external storage, then the app's own package as the
 * default. The result is held as one ThemeModel that serves drawables. The local list combines
 * installed packages found through an intent category with theme files from ThemePackages, and
 * puts the default theme first. One instance is kept, built with the first context passed in.
 */
package com.zenrinor.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.zenrinor.locker.theme.ThemePackages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeManager {
    private static final String TAG = ThemeManager.class.getSimpleName();
    /**
     * Created on the first getInstance call; contexts passed in later calls are ignored.
     */
    private static ThemeManager mInstance;
    private ThemeModel mThemeModel;
    private ArrayList<String> mAllThemePackages = new ArrayList<String>();
    /**
     * Package names found in this map are skipped by getLocalThemeModels.
     */
    private HashMap<String, ThemeModel> mThemes = new HashMap<String, ThemeModel>();
    private String mCurThemeName;
    /**
     * The app's own package name, used as the last-resort theme and as the first entry of the
     * local list.
     */
    private String mDefaultTheme;
    private Context mContext;

    public static ThemeManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ThemeManager(context);
        }
        return mInstance;
    }

    private ThemeManager(Context context) {
        this.mContext = context;
        mDefaultTheme = context.getPackageName();
        initTheme();
    }

    /**
     * Each step accepts a name only if ThemeModel.getInstance builds a model for it, so a missing
     * preference, a stale or missing file, or a failed model falls through to the next step. The
     * default step is not checked, so mThemeModel ends as whatever getInstance returns for the app
     * package.
     */
    private void initTheme() {
        String themeName = getCurrentThemeNameFromPref();
        if (themeName != null) {
            mThemeModel = ThemeModel.getInstance(mContext, themeName);
            if (mThemeModel != null) {
                return;
            }
        }
        themeName = getThemeApplyOuter();
        if (themeName != null) {
            mThemeModel = ThemeModel.getInstance(mContext, themeName);
            if (mThemeModel != null) {
                return;
            }
        }
        mThemeModel = ThemeModel.getInstance(mContext, mDefaultTheme);
    }

    // Reads a theme name from external storage if the file was written within the last 1000 seconds
    public String getThemeApplyOuter() {
        String themeName = null;
        StringBuffer stringBuffer = null;
        try {
            File file = Environment.getExternalStorageDirectory();
            File applyFile = new File(file, "/zenrinor/lc_theme_apply.txt");
            long currTime = System.currentTimeMillis();
            // File.lastModified gives 0 for a missing file, which makes the age far larger than
            // the limit, so null comes back without the file being opened.
            long writeTime = applyFile.lastModified();
            // The age is in whole seconds: a file written 999 seconds ago passes, and one written
            // 1001 seconds ago does not.
            int diff = (int) ((currTime - writeTime) / 1000);
            if (diff > 1000) {
                return themeName;
            }
            BufferedReader reader = new BufferedReader(new FileReader(applyFile));
            stringBuffer = new StringBuffer();
            String line = reader.readLine();
            // Lines are appended without separators, so a file holding "com.a" and "theme" on two
            // lines yields "com.atheme".
            while (line != null) {
                stringBuffer.append(line);
                line = reader.readLine();
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The buffer exists only once the file was opened. An open failure returns null, while a
        // read failure after that returns what was read so far.
        if (stringBuffer != null)
            themeName = stringBuffer.toString();
        return themeName;
    }

    private String getCurrentThemeNameFromPref() {
        SharedPreferences setting = mContext.getSharedPreferences("locker_settings",
                Context.MODE_PRIVATE);
        // The stored name is also cached in mCurThemeName; it is null when nothing was saved.
        mCurThemeName = setting.getString("theme_pkg_name",
                null);
        Log.d(ThemeManager.class.getSimpleName(), "getCurrentThemeNameFromPref" + mCurThemeName);
        return mCurThemeName;
    }

    public void setCurrentTheme(String name) {
        this.mCurThemeName = name;
        SharedPreferences setting = mContext.getSharedPreferences("locker_settings",
                Context.MODE_PRIVATE);
        // commit writes synchronously before initTheme reloads, so the preference step finds the
        // new name.
        setting.edit().putString("theme_pkg_name", mCurThemeName).commit();
        // If no model can be built for the new name, initTheme falls back to the file and then the
        // default, so the applied theme can differ from the stored one.
        initTheme();
        Log.d(ThemeManager.class.getSimpleName(), "setCurrentThemeNameToPref" + mCurThemeName);
    }

    public String getCurThemeName() {
        // The theme is re-resolved on every call, so a freshly written apply file or a changed
        // preference shows up without setCurrentTheme.
        initTheme();
        return mThemeModel.getName();
    }

    public Drawable getDrawable(String key) {
        return mThemeModel.getDrawable(key);
    }

    /**
     * Any package the PackageManager knows counts, not only themes; only NameNotFoundException
     * means the package is absent.
     */
    public static boolean isPackageInstalled(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the list with packages that have a MAIN activity in the "com.zenrinor.locker.THEME"
     * category and a name starting with "com.zenrinor.theme". Other packages are only logged.
     */
    public void findAllInstalledThemes(Context context) {
        mAllThemePackages.clear();
        final PackageManager pm = context.getPackageManager();
        Intent themeIntent = new Intent(Intent.ACTION_MAIN, null);
        themeIntent.addCategory("com.zenrinor.locker.THEME");
        List<ResolveInfo> list = pm.queryIntentActivities(themeIntent, 0);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            String pkg = list.get(i).activityInfo.packageName;
            if (pkg.startsWith("com.zenrinor.theme")) {
                mAllThemePackages.add(pkg);
                Log.d(getClass().getSimpleName(), "add" + pkg);
            }
            Log.d(getClass().getSimpleName(), "findAllInstalledThemes" + pkg);
        }
    }

    public ArrayList<ThemeModel> getLocalThemeModels() {
        ArrayList<ThemeModel> themeModels = new ArrayList<ThemeModel>();
        // Order matters: the installed scan clears mAllThemePackages, and the zip scan then
        // appends to it.
        findAllInstalledThemes(mContext);
        findAllZipThemes();
        for (int i = 0; i < mAllThemePackages.size(); i++) {
            String packageName = mAllThemePackages.get(i);
            if (packageName.equals(mDefaultTheme) || mThemes.containsKey(packageName)) {
                continue;
            }
            ThemeModel model = ThemeModel.getInstance(mContext, packageName);
            // Themes without preview images are left out of the list.
            if (model != null && model.getPreviewResIds().size() != 0) {
                themeModels.add(model);
                Log.d(getClass().getSimpleName(), "getLocalThemeModels " + packageName);
            }
        }
        // The loop skipped the default theme, so inserting it at index 0 afterwards makes it
        // appear exactly once and first.
        themeModels.add(0, ThemeModel.getInstance(mContext, mDefaultTheme));
        return themeModels;
    }

    private void findAllZipThemes() {
        final String[] packageNames = ThemePackages.listThemeFiles();
        if (packageNames != null) {
            for (String file : packageNames) {
                // Drops the extension, so "com.zenrinor.theme.blue.zip" becomes
                // "com.zenrinor.theme.blue". Files for packages that are installed are skipped, so
                // only uninstalled file themes are added here.
                final String packageName = file.substring(0, file.lastIndexOf("."));
                if (!isPackageInstalled(mContext, packageName)){
                    mAllThemePackages.add(packageName);
                    Log.d(getClass().getSimpleName(), "addZipThemes " + packageName);
                }
            }
        }
    }
}
