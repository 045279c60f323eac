/*
 * Keeps an in-memory store of theme entries: a list of installed themes built from ThemeManager
 * models, a per-URL cache of online theme lists, and a package-name index filled from that cache.
 * One instance is created lazily by getInstance(Context), which loads local themes at
 * construction, and the no-argument getInstance returns null until that has run. Online lists are
 * requested through a Volley queue, and the caller's listener is expected to pass parsed results
 * back through addToThemeCache so later lookups by URL or package name can hit.
 */
package com.zenrinor.store.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.store.ThemeManager;
import com.zenrinor.store.ThemeModel;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.util.FileUtils;
import com.zenrinor.store.util.VolleyUtil;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ThemeDao {
    private static final String TAG = "ThemeDao";
    private Context mContext;

    public static final int DETAIL_FROM_ONLINE = 0;
    public static final int DETAIL_FROM_FAVORITE = 2;

    private static ThemeDao sThemeDao;

    private ArrayList<ThemeBean> mLocalThemes = new ArrayList<ThemeBean>();
    /**
     * Set through setLocalThemeStatus; when true, the next getLocalThemes call reloads from
     * ThemeManager, and loadLocalThemes clears it only when it found at least one theme.
     */
    private boolean mLocalThemesChange = false;
    /**
     * Keyed by request URL; values arrive only through addToThemeCache, never from the network
     * calls in this class.
     */
    private HashMap<String, List<ThemeBean>> mThemesCache = new HashMap<String, List<ThemeBean>>();
    /**
     * Package name to entry, filled from every list given to addToThemeCache; a later list with
     * the same package replaces the earlier entry.
     */
    private HashMap<String, ThemeBean> mThemeIdMap = new HashMap<String, ThemeBean>();

    public static final String[] THEME_ONLINE_TAGS = new String[]{
            "latest", "hot"};

    public static ThemeDao getInstance(Context context) {
        if (sThemeDao == null) {
            // Holds the application context, so the singleton does not keep a caller's activity
            // alive.
            sThemeDao = new ThemeDao(context.getApplicationContext());
        }
        return sThemeDao;
    }

    public static ThemeDao getInstance() {
        return sThemeDao;
    }

    private ThemeDao(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        getLocalThemes();
    }

    public List<ThemeBean> getOnlineThemesByUrl(
            String url, Response.Listener listener, Response.ErrorListener errorListener, boolean forceRefresh) {
        List<ThemeBean> result = null;

        // The cache is used only for a non-empty URL stored before and when forceRefresh is false;
        // otherwise a request is sent if a listener exists, and null is returned so the caller
        // waits for the callback. With no cache hit and a null listener nothing is sent and null
        // is returned.
        if (!TextUtils.isEmpty(url) && mThemesCache.containsKey(url) && !forceRefresh) {
            result = mThemesCache.get(url);

        } else if (listener != null) {
            RequestQueue queue = VolleyUtil.getRequestQueue(mContext);
            // The body asks for the first page: device language, start index 0 and 30 items.
            String language = mContext.getResources().getConfiguration().locale.getLanguage();
            HashMap<String, Object> body = new HashMap<String, Object>();
            body.put("language", language);
            body.put("startIndex", 0);
            body.put("pageNum", 30);

            JSONObject jsonObject = new JSONObject(body);
            queue.add(new com.android.volley.toolbox.JsonObjectRequest(
                    url, jsonObject, listener, errorListener));
        }

        return result;
    }

    /**
     * Sends the caller's body as is, with no cache lookup and no cache update.
     */
    public void getOnlineThemesByUrl(String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        RequestQueue queue = VolleyUtil.getRequestQueue(mContext);
        queue.add(new com.android.volley.toolbox.JsonObjectRequest(url, body, listener, errorListener));
    }

    public void addToThemeCache(String url, List<ThemeBean> cache) {
        if (!TextUtils.isEmpty(url)) {
            mThemesCache.put(url, cache);
            // init theme id map
            for (ThemeBean theme : cache) {
                mThemeIdMap.put(theme.pkgName, theme);
            }
        }
    }

    public List<ThemeBean> getLocalThemes() {
        List<ThemeBean> result = null;
        // An empty list also forces a reload, so with no installed themes every call queries
        // ThemeManager again.
        if (mLocalThemes == null || mLocalThemes.size() <= 0 || mLocalThemesChange) {
            result = loadLocalThemes();
        } else {
            // Returns the internal list itself, so changes made by the caller show up in later
            // calls.
            result = mLocalThemes;
        }
        return result;
    }

    public List<ThemeBean> loadLocalThemes() {
        List<ThemeModel> themes = ThemeManager.getInstance(mContext).getLocalThemeModels();
        List<ThemeBean> list = new ArrayList<ThemeBean>();
        for (ThemeModel theme : themes) {
            ThemeBean item = new ThemeBean();
            item.pkgName = theme.getPackageName();
            item.title = theme.getTitle();
            item.summary = theme.getDescription();
            item.thumbnailLocalPath = theme.getFirstPreviewPath();
            list.add(item);
        }
        // When nothing is found, the old list and the changed flag stay as they were, yet the new
        // empty list is what gets returned.
        if (list.size() > 0) {
            mLocalThemes.clear();
            mLocalThemes.addAll(list);
            setLocalThemeStatus(false);
        }
        return list;
    }

    public void setLocalThemeStatus(boolean changed) {
        mLocalThemesChange = changed;
    }

    public void addLocalTheme(ThemeBean item) {
        boolean exists = false;
        for (ThemeBean localTheme : mLocalThemes) {
            if (localTheme.pkgName.equals(item.pkgName)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            // Inserts at index 1, keeping the entry at index 0 first; the list must already hold
            // at least one entry or add throws IndexOutOfBoundsException.
            mLocalThemes.add(1, item);
            ThemeModel themeModel = ThemeModel.getInstance(mContext, item.pkgName);
            if (themeModel != null) {
                // The path is set after insertion on the same object, so the stored entry receives
                // it.
                item.thumbnailLocalPath = themeModel.getFirstPreviewPath();
            }
        }
    }

    public void deleteLocalTheme(String themePackageName) {
        Log.d(this.getClass().getSimpleName(), "deleteLocalTheme:" + themePackageName);
        for (int i = 0; i < mLocalThemes.size(); i++) {
            // The name must not be null, since equals is called on it; only the first match is
            // removed.
            if (themePackageName.equals(mLocalThemes.get(i).pkgName)) {
                mLocalThemes.remove(i);
                break;
            }
        }
    }

    public ThemeBean getThemeBeanByPkg(String themePackageName) {
        ThemeBean item = null;
        if (!TextUtils.isEmpty(themePackageName) && mThemeIdMap.containsKey(themePackageName)) {
            item = mThemeIdMap.get(themePackageName);
        }
        return item;
    }

    public void addThemeFavoriteThumbnail(ThemeBean item, Bitmap bitmap) {
        String rootPath = "/abclocker/theme/favorites/";
        // One file per package name, so saving again for the same package reuses the same file
        // name.
        String fileName = item.pkgName + ".jpg";
        FileUtils.saveBitmapToSd(bitmap, rootPath, fileName);
    }
}
