/*
 * Loads the resources of a lock-screen theme and keeps one instance per package name in a static
 * cache. The theme can be the host app itself, an installed package, or a zip theme found through
 * ThemePackages. getInstance builds an instance and calls init, which picks the Resources and
 * copies the font for non-host themes. init then parses the icon-override XML and writes the first
 * preview image to storage. Name-based drawable lookups check the theme first and can fall back to
 * the host app's resources. needReload and reload let callers rebuild after a version change, and
 * destroy drops the instance from the cache.
 */
package com.zenrinor.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.zenrinor.locker.theme.ThemePackages;
import com.zenrinor.store.util.FileUtils;
import com.zenrinor.store.util.ThemeStoreUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeModel implements Serializable {
    private static final String TAG = "ThemeModel";
    private static final String FONT_FILE_NAME = "theme_font";
    private static final String CFG_THEME_FOLDER_NAME = "xml";
    private static final String CFG_THEME_ICONS_NAME = "theme_app_icons";
    private static final String FONT_FOLDER_NAME = "raw";
    /**
     * Shared by all instances and keyed by package name; getInstance fills it and destroy removes
     * an entry, so later calls for a name return the same object whatever context they pass.
     */
    private static final HashMap<String,ThemeModel> sThemeModels = new HashMap<String, ThemeModel>();
    private String mPackageName;
    private Context mContext;
    private Context mParentContext;
    private String mTitle;
    /**
     * Set only for an installed theme package, so it stays 0 for the host and zip themes;
     * needReload then compares the package manager's code against 0.
     */
    private int mVersionCode;
    private Resources mResources;
    private String mDescription;
    private boolean mIsZipTheme = false;
    /**
     * Maps a ComponentName in flattenToString form (package/class) to a drawable id in the theme's
     * resources; rebuilt on every init.
     */
    private HashMap<String,Integer> mCustomIconResourceMap = new HashMap<String, Integer>();

    /**
     * Filled lazily by getPreviewResIds and never cleared, not even by reload.
     */
    ArrayList<Integer> mThemePreviews = null;
    /**
     * Holds the file path only after a full copy of the first preview succeeds; it stays null
     * while no copy has succeeded.
     */
    private String mFirstPreviewPath = null;

    private ThemeModel(Context context, String packageName) {
        mParentContext = context;
        mPackageName = packageName;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Sampling only starts when either dimension exceeds the request; otherwise the result is
        // 1. Example: a 1000x600 image with a 250x300 request gives heightRatio round(600/300)=2,
        // widthRatio 4, and returns 2.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // only the height ratio is used, and at least 1
            inSampleSize = Math.max(heightRatio, 1);
        }
        return inSampleSize;
    }


    public static Bitmap decodeSampledBitmap(Resources res, int resId,
                                             int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which the
        // size calculation needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // Doubling makes the factor at least 2, so the bitmap is always shrunk further than the
        // request. For example, a ratio of 2 becomes 4, about a quarter of each dimension.
        options.inSampleSize = options.inSampleSize * 2;
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel with no alpha, halving memory compared to ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     *
     * @param context 上下文
     * @param themePackageName 主题包名
     * @return 返回一个ThemeModel的实例
     */
    public static ThemeModel getInstance(Context context,String themePackageName) {
        // The new instance is cached only if construction and init finish without throwing; on an
        // exception the method returns null and caches nothing. An init that finds no resources
        // still gets cached.
        ThemeModel themeModel = null;
        if(sThemeModels.containsKey(themePackageName)) {
            themeModel = sThemeModels.get(themePackageName);
        } else {
            try {
                themeModel = new ThemeModel(context,themePackageName);
                themeModel.init();
                sThemeModels.put(themePackageName, themeModel);
            } catch (Exception e) {
                 e.printStackTrace();
                 themeModel = null;
            }
        }
        return themeModel;
    }

    /**
     * Returns null when the package is not installed, because the lookup exception is swallowed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        PackageManager manager = context.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo;
    }

    private int getVersionCode() {
        // Falls back to 1 when the lookup fails. The package manager is queried on every call,
        // with nothing cached.
        int versionCode = 1;
        try {
            versionCode = mParentContext.getPackageManager().getPackageInfo(getName(), PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  versionCode;
    }

    /**
     * Reads xml/theme_app_icons from the theme package. Each item element needs component and
     * drawable attributes, and items whose drawable name does not resolve are skipped. A parse
     * error stops the loop but keeps entries already added.
     */
    private void initIconResMap() {
        mCustomIconResourceMap = new HashMap<String, Integer>();
        int resId = 0;
        if (mResources != null) {
            // With no resources, resId stays 0 and the map is left empty.
            resId = mResources.getIdentifier(CFG_THEME_ICONS_NAME, CFG_THEME_FOLDER_NAME,mPackageName);
        }
        if (resId != 0) {
            try {
                XmlResourceParser parser = mResources.getXml(resId);
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("item".equals(parser.getName())) {
                                String component = parser.getAttributeValue(null,"component");
                                String drawable = parser.getAttributeValue(null,"drawable");
                                int drawableResId = getResourceId(drawable,"drawable");
                                // getResourceId returns 0 for a missing name, so only real ids
                                // enter the map.
                                if(drawableResId > 0 ) {
                                    mCustomIconResourceMap.put(component,drawableResId);
                                }
                            }
                    }
                    event = parser.next();
                }
                parser.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private boolean saveFirstPreviewToSd() {
        boolean isSuccess = true;
        // Already saved means nothing is done and true is returned. A missing locker_preview_1 or
        // any copy failure returns false and leaves the path null.
        if(mFirstPreviewPath == null ) {
            int previewId = getIdentifier("locker_preview_1","drawable");
            if(previewId > 0 ) {
                // openRawResource yields the drawable's stored file bytes, so the file is a copy
                // of the resource as packaged, not a re-encoded bitmap.
                InputStream fileInputStream = mResources.openRawResource(previewId);
                FileOutputStream fileOutputStream = null;
                try {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    File tmpDirFile = new File(ThemeStoreUtils.THEME_PREVIEW_PATH);
                    if (!tmpDirFile.exists()) {
                        tmpDirFile.mkdirs();
                    }
                    // One file per package, <package>_preview, overwritten on each successful
                    // copy.
                    File previewFile = new File(tmpDirFile,getPackageName()+"_preview");
                    fileOutputStream = new FileOutputStream(previewFile);
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((count = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    mFirstPreviewPath = previewFile.getPath();
                }catch (IOException e){
                    e.printStackTrace();
                    isSuccess = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                }finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Only the cache entry is removed. This object keeps working, and the next getInstance for the
     * name builds a new one.
     */
    public void destroy() {
        if(sThemeModels.containsKey(mPackageName)) {
            sThemeModels.remove(mPackageName);
        }
    }

    /**
     * Uses the theme_scale string only when it parses to a value strictly between 0 and 1. For
     * example, "0.85" gives 0.85, while "1.2" or "abc" give 1.
     */
    public float getAppScale() {
        float scale = 1;
        String value = getString("theme_scale");
        if (value != null) {
            try {
                float tempScale = Float.parseFloat(value);
                if (tempScale > 0 && tempScale < 1) {
                    scale = tempScale;
                }
            } catch (Exception e) {
            }
        }

        return scale;
    }

    /**
     * Non-null only for the host theme; installed and zip themes leave it null.
     */
    public Context getContext() {
        return mContext;
    }

    public Drawable getCustomIconDrawable(ComponentName componentName) {
        int resId = getCustomIconId(componentName);
        // getCustomIconId returns -1 for components without an override.
        if(resId < 0 ) {
            return null;
        }
        return getDrawable(resId);
    }

    public int getCustomIconId(ComponentName cn) {
        // A component missing from the map gives -1.
        return mCustomIconResourceMap.containsKey(cn.flattenToString()) ? mCustomIconResourceMap.get(cn.flattenToString()) : -1;
    }

    /**
     * Looks the name up in the host app's own package and resources, serving as the fallback for
     * theme drawables.
     */
    public Drawable getDefaultDrawable(String name) {
        int resId = getDefaultIdentifier(name,"drawable");
        if (resId > 0) {
            Resources resources = mParentContext.getResources();
            return resources.getDrawable(resId);
        }
        return null;
    }

    public int getDefaultIdentifier(String name,String defType) {
        return mParentContext.getResources().getIdentifier(name, defType, mParentContext.getPackageName());
    }

    public String getDescription() {
        // Cached once found; a missing string is looked up again on each call.
        if(mDescription == null ) {
            mDescription = getString("app_name_des");
        }
        return mDescription;
    }
    public Drawable getDrawable(int resId) {
        // Ids of 0 or below give null, which lets name lookups that found nothing fall through to
        // a default.
        return (resId > 0) ? mResources.getDrawable(resId) : null;
    }

    public Drawable getDrawable(int resId,int width,int height) {
        Drawable drawable = null;

        // From API 15, it loads the variant for half the screen density, e.g. 480 dpi requests 240
        // dpi; older versions use the normal density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int density = (int)(mResources.getDisplayMetrics().densityDpi * 0.5f);
            drawable = mResources.getDrawableForDensity(resId,density);
        } else {
            drawable = mResources.getDrawable(resId);
        }

        return drawable ;
    }

    public Drawable getDrawable(String name) {
        // Tries the theme package first, then the host app's drawable with the same name.
        int resId = getIdentifier(name,"drawable");
        Drawable drawable = getDrawable(resId);
        if (drawable == null) {
            drawable = getDefaultDrawable(name);
        }
        return drawable;
    }

    public Drawable getDrawable(String name, boolean isDefault) {
        int resId = getIdentifier(name,"drawable");
        Drawable drawable = getDrawable(resId);
        // Falls back to the host app only when isDefault is true.
        if ( drawable == null && isDefault) {
            drawable = getDefaultDrawable(name);
        }
        return drawable;
    }

    public String getFirstPreviewPath() {
        // Retries the copy if an earlier one failed; it can still return null.
        if( mFirstPreviewPath == null ) {
            saveFirstPreviewToSd();
        }

        return mFirstPreviewPath;
    }

    /**
     * Defaults to 0.9 and accepts a theme_folder_background_scale value only when it is strictly
     * between 0 and 0.9. For example, "0.8" gives 0.8, while "0.95" gives 0.9.
     */
    public float getFolderBackgroundScale() {
        float scale = 0.9f;
        String folderBackgroundScale = getString("theme_folder_background_scale");
        if (folderBackgroundScale != null) {
            try {
                float tempScale = Float.parseFloat(folderBackgroundScale);
                if (tempScale > 0 && tempScale < 0.9f) {
                    scale = tempScale;
                }
            } catch (Exception e) {
            }
        }
        return scale;
    }

    public String getFontPath() {
        // Points to the file saveFontToSdFile writes, and returns null until that file exists.
        String path = ThemeStoreUtils.FONT_PATH+getPackageName()+".ttf";
        File fontFile = new File(path);
        if ( !fontFile.exists()) {
            path = null;
        }

        return path;
    }

    public int getIdentifier(String name, String defType) {
        // Returns 0 when resources are missing or the name is not found; each lookup is logged.
        int resId = 0;
        if(mResources !=null) {
            Log.d(getClass().getSimpleName(), getPackageName()+":"+defType+"."+name);
            resId = mResources.getIdentifier(name, defType, getPackageName());
        }

        return resId;
    }

    public String getName() {
        return getPackageName();
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Collects locker_preview_1 through locker_preview_5 in order, skipping missing ones, so the
     * list holds 0 to 5 ids. It is built once and then reused.
     */
    public ArrayList<Integer> getPreviewResIds() {
        if(mThemePreviews == null ) {
            mThemePreviews = new ArrayList<Integer>();
            for ( int index = 1; index <= 5 ; index++ ) {
                int resId = getIdentifier("locker_preview_"+index,"drawable");
                Log.d(getClass().getSimpleName(), "drawable"+resId);
                if (resId != 0) {
                    mThemePreviews.add(resId);
                }
            }
        }
        return mThemePreviews;
    }

    public Resources getResource() {
        return mResources;
    }

    public int getResourceId(String name, String defType) {
        // Same lookup as getIdentifier but without logging.
        return (mResources != null) ? mResources.getIdentifier(name, defType, mPackageName) : 0;
    }

    public String getString(String key) {
        String string = null;
        if (mResources != null) {
            int resId = mResources.getIdentifier(key, "string", getPackageName());
            if (resId != 0) {
                string = mResources.getString(resId);
            }
        }
        return string;
    }

    public String getTitle() {
        // The host app uses theme_title and other themes use title. The result is cached once
        // non-null.
        if(mTitle == null ) {
            if(mPackageName.equals(mParentContext.getPackageName())) {
                mTitle = getString("theme_title");
            } else {
                mTitle = getString("title");
            }
        }
        return mTitle;
    }

    public int getWallPaperBackgroundResId() {
        return getIdentifier("wallpaper_1", "drawable");
    }

    public void init() {
        // The host theme uses its own context and resources, so no font copy is needed. An
        // installed package also records its version code. A zip theme sets the zip flag. If none
        // of these match, mResources stays null and every theme lookup returns 0 or null.
        if(mPackageName.equals(mParentContext.getPackageName())) {
            mContext = mParentContext;
            mResources = mContext.getResources();
        } else {
            PackageInfo info = getPackageInfo(mParentContext, getPackageName());
            if (info != null) {// installed theme package
                mVersionCode = info.versionCode;
                mResources =  ThemePackages.getResourcesForApp(mParentContext,info.applicationInfo);
            } else if (ThemePackages.hasThemePackage(mParentContext,getPackageName())) {// zip theme
                mIsZipTheme = true;
                mResources = ThemePackages.getThemeResources(mParentContext,mPackageName);
            }

            saveFontToSdFile();
        }
        // Both steps read mResources, so they must run after it is chosen above.
        initIconResMap();
        saveFirstPreviewToSd();
    }

    public boolean isRemoved() {
        // Package manager lookups only, so a zip theme that is not installed reports true.
        boolean isRemoved = true;
        try {
            PackageInfo packageInfo = mParentContext.getPackageManager().getPackageInfo(getName(),0);
            isRemoved = packageInfo == null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isRemoved;
    }

    public boolean isZipTheme() {
        return mIsZipTheme;
    }

    public boolean needReload() {
        // Logs the stored and current codes; getVersionCode queries the package manager again for
        // the comparison.
        Log.d("needReload", String.format("apply theme, old verions:%d, new version:%d",
                Integer.valueOf(mVersionCode), Integer.valueOf(getVersionCode())));
        return (getVersionCode() != mVersionCode);
    }

    public void reload() {
        // The cleared context is set again only on the host branch of init. The preview path is
        // not reset, so an already-saved preview is not rewritten.
        mContext = null;
        init();
    }

    public void saveFontToSdFile() {
        if (mResources != null) {
            // Copies raw/theme_font to FONT_PATH as <package>.ttf, the file that getFontPath
            // checks for.
            int fontResId = mResources.getIdentifier(FONT_FILE_NAME, FONT_FOLDER_NAME, getPackageName());
            if(fontResId > 0) {
                InputStream is = mResources.openRawResource(fontResId);
                FileUtils.fileCopy(is, ThemeStoreUtils.FONT_PATH, getPackageName()+".ttf");
            }
        }
    }

    public void setPackageName(String packageName) {
        // The cache stays keyed by the old name, while destroy looks up the new one.
        mPackageName = packageName;
    }
}
