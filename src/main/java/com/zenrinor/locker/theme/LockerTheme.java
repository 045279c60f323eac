/*
 * Singleton that resolves named drawables, colors, dimensions, strings, bitmaps and fonts, first
 * from the selected theme's Resources and then from the app's own, and applies them to views.
 * applyThemePackage chooses where theme resources come from and resets the wallpaper to the theme
 * type. Each getter looks the name up in the theme package and falls back to the app package when
 * the theme lacks it. The wallpaper and its blurred copy stay cached until setWallpaperType or
 * applyThemePackage clears them, or clearWallpaperCache does so for type 0.
 */
package com.zenrinor.locker.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.store.util.PreferenceHelper;

public class LockerTheme {
	/**
	 * Created by the first getInstance call and never cleared.
	 */
	private static LockerTheme instance;

	private Resources appResources;
	/**
	 * Null when the app itself is the theme or the theme could not be loaded; lookups then go
	 * straight to appResources.
	 */
	private Resources themeResources;
	private String themePackage;
	private String packageName;
	private Context appContext;
	/**
	 * 1 reads a bitmap from the path stored in preferences, 2 uses the lc_wallpaper drawable, and
	 * any other type uses the system wallpaper, which is also the fallback when the first two give
	 * nothing.
	 */
	private int wallpaperType;
	private String wallpaperSource;
	private Drawable wallpaperDrawable;
	private Drawable blurredWallpaper;

	/**
	 * Keeps the application context, because the instance is held in a static field.
	 */
	private LockerTheme(Context context) {
		// theme wallpaper by default
		wallpaperType = 2;
		appContext = context.getApplicationContext();
		packageName = context.getPackageName();
		appResources = appContext.getResources();
	}

	/**
	 * Returns null when no package of that name is installed.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info;
	}

	/**
	 * Formats the three names from name, so "btn" gives "btn", "btn_selected" and "btn_pressed". A
	 * missing pressed image borrows the selected one, or the reverse. States are added pressed,
	 * then selected, then the empty catch-all, because StateListDrawable uses the first match and
	 * the empty set matches every state.
	 */
	private Drawable createStateDrawable(String name, String normalFormat, String selectedFormat, String pressedFormat) {
		String normalName = String.format(normalFormat, name);
		String selectedName = String.format(selectedFormat, name);
		String pressedName = String.format(pressedFormat, name);
		Drawable pressedDrawable = getDrawable(pressedName);
		Drawable selectedDrawable = getDrawable(selectedName);
		Drawable normalDrawable = getDrawable(normalName);
		if (pressedDrawable == null) {
			pressedDrawable = selectedDrawable;
		} else if (selectedDrawable == null) {
			selectedDrawable = pressedDrawable;
		}
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		stateDrawable.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
		stateDrawable.addState(new int[0], normalDrawable);
		return stateDrawable;
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static LockerTheme getInstance(Context context) {
		if (instance == null) {
			instance = new LockerTheme(context);
		}
		return instance;
	}

	/**
	 * Returns null rather than a default when resources are absent or getIdentifier gives 0 for an
	 * unknown name, so callers can try the app package next.
	 */
	private Integer loadDimension(Resources resources, String pkg_name, String name) {
		Integer dimen = null;
		if (resources != null) {
			int identifier = resources.getIdentifier(name, "dimen", pkg_name);
			if (identifier != 0) {
				dimen = resources.getDimensionPixelSize(identifier);
				Log.d(getClass().getSimpleName(), "getDimension " + name + " from " + pkg_name);
			}
		}
		return dimen;
	}

	private Integer loadColor(Resources resources, String pkg_name, String name) {
		Integer color = null;
		if (resources != null) {
			int identifier = resources.getIdentifier(name, "color", pkg_name);
			if (identifier != 0) {
				Log.d(getClass().getSimpleName(), "getColor " + name + " from " + pkg_name);
				color = resources.getColor(identifier);
			}
		}
		return color;
	}

	private String loadString(Resources resources, String pkg_name, String name) {
		String str = null;
		if (resources != null) {
			int identifier = resources.getIdentifier(name, "string", pkg_name);
			if (identifier != 0) {
				str = resources.getString(identifier);
			}
		}
		return str;
	}

	private Drawable loadDrawable(Resources resources, String pkg_name, String name) {
		Drawable d = null;
		if (resources != null) {
			int identifier = resources.getIdentifier(name, "drawable", pkg_name);
			if (identifier != 0) {
				d = resources.getDrawable(identifier);
				Log.d(getClass().getSimpleName(), "getDrawable " + name + " from " + pkg_name + d.getIntrinsicWidth());
			}
		}
		return d;
	}

	private Drawable getAppDrawable(String name) {
		return loadDrawable(appResources, packageName, name);
	}

	private Drawable getThemeDrawable(String name) {
		return loadDrawable(themeResources, themePackage, name);
	}

	public Bitmap loadBitmap(Resources resources, String pkg_name, String name) {
		Bitmap bitmap = null;
		if (resources != null) {
			int identifier = resources.getIdentifier(name, "drawable", pkg_name);
			if (identifier != 0) {
				bitmap = BitmapFactory.decodeResource(resources, identifier);
			}
		}
		return bitmap;
	}

	/**
	 * Tries the saved file for type 1, the theme drawable for type 2, then the system wallpaper,
	 * and caches whichever result comes first.
	 */
	public Drawable getWallpaper() {
		if (wallpaperDrawable == null && wallpaperType == 1) {
			String wallpaperPath = PreferenceHelper.readString(appContext, "com.zenrinor.locker.prefs",
					"wallpaper_local_file_path", "");
			Bitmap wallpaperBitmap = BitmapFactory.decodeFile(wallpaperPath);
			// An empty path or a missing file leaves it null, for the system wallpaper below.
			if (wallpaperBitmap != null) {
				wallpaperDrawable = new BitmapDrawable(wallpaperBitmap);
			}
			Log.d(getClass().getSimpleName(), "WALLPAPER_TYPE_FILE");
		}
		if (wallpaperDrawable == null && wallpaperType == 2) {
			// getDrawable itself falls back to an app drawable of the same name.
			wallpaperDrawable = getDrawable("lc_wallpaper");
			Log.d(getClass().getSimpleName(), "getWallpaper=WALLPAPER_TYPE_THEME");
		}
		if (wallpaperDrawable == null) {
			wallpaperDrawable = WallpaperManager.getInstance(appContext).getDrawable();
			Log.d(getClass().getSimpleName(), "getWallpaper=WALLPAPER_TYPE_SYSTEM");
		}
		Log.d(getClass().getSimpleName(), "getWallpaper");
		return wallpaperDrawable;
	}

	/**
	 * Built only once the view has a non-zero size. Before layout it returns null or the cached
	 * copy, and a failed blur leaves the cache null so the next call retries.
	 */
	public Drawable getBlurredWallpaper(ImageView iv) {
		if (blurredWallpaper == null && iv != null && iv.getWidth() > 0 && iv.getHeight() > 0) {
			try {
				blurredWallpaper = ViewUtils.createBlurDrawable(iv, 0.25f, 10);
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), e.getMessage(), e);
			}
		}
		return blurredWallpaper;
	}

	/**
	 * Only the plain name is checked, and only in the theme. If it is there, the state parts of
	 * name are used, and each of those can still come from the app. Otherwise the state parts of
	 * fallback are used.
	 */
	public Drawable getDrawableWithFallback(String name, String fallback) {
		return getThemeDrawable(name) != null ? getStateDrawable(name) : getStateDrawable(fallback);
	}

	/**
	 * Clearing both caches makes the next getWallpaper and getBlurredWallpaper rebuild from the
	 * new type.
	 */
	public void setWallpaperType(int type, String source) {
		wallpaperType = type;
		wallpaperSource = source;
		wallpaperDrawable = null;
		blurredWallpaper = null;
	}

	public void setViewBackground(View view, int id, String name) {
		Drawable d = getDrawable(name);
		if (d != null) {
			view.findViewById(id).setBackgroundDrawable(d);
		}
	}

	/**
	 * Both names must exist in the theme or the app. getColor and getDimension unbox their lookup,
	 * so a name missing from both throws NullPointerException.
	 */
	public void setViewColorAndHeight(View view, int id, String colorName, String dimenName) {
		View child = view.findViewById(id);
		child.setBackgroundColor(getColor(colorName));
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		lp.height = getDimension(dimenName);
		child.setLayoutParams(lp);
	}

	public void setTextViewStyle(ViewGroup contentView, int id, String name) {
		TextView tv = (TextView) contentView.findViewById(id);
		applyTextStyle(tv, name);
	}

	/**
	 * For name "clock" this reads lc_size_clock, lc_color_clock, lc_color_clock_shadow and the
	 * font asset lc_clock.ttf. Size is applied in raw pixels. The same unboxing rule as getColor
	 * applies.
	 */
	public void applyTextStyle(TextView tv, String name) {
		int size = getDimension("lc_size_" + name);
		int color = getColor("lc_color_" + name);
		int shadow = getColor("lc_color_" + name + "_shadow");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv.setTextColor(color);
		// The shadow getters need API 16, and only the shadow color changes, keeping the view's
		// radius and offsets.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			tv.setShadowLayer(tv.getShadowRadius(), tv.getShadowDx(), tv.getShadowDy(), shadow);
		}

		try {
			String fontName = "lc_" + name + ".ttf";
			// Fonts come from the theme's assets when a theme is loaded, otherwise from the app's.
			// A missing font is caught and the current typeface stays.
			Resources res = themeResources != null ? themeResources : appResources;
			AssetManager assets = res.getAssets();
			Typeface tf = Typeface.createFromAsset(assets, fontName);
			tv.setTypeface(tf);
		} catch (Exception e) {
			Log.d(getClass().getSimpleName(), "lc_" + name + ".ttf not exist");
		}

	}

	/**
	 * An empty name means the app's own package. An installed package is read from its installed
	 * code. Otherwise a matching archive in the themes directory is used, or else theme resources
	 * are null and every lookup uses the app.
	 */
	public void applyThemePackage(String themePkg) {
		if (TextUtils.isEmpty(themePkg)) {
			themePkg = appContext.getPackageName();
		}
		themePackage = themePkg;
		Log.d(getClass().getSimpleName(), "applyThemePackage:" + themePkg);
		setWallpaperType(2, null);
		if (themePkg.equals(appContext.getPackageName())) {
			themeResources = null;
		} else {
			PackageInfo info = getPackageInfo(appContext, themePkg);
			if (info != null) {
				themeResources = ThemePackages.getResourcesForApp(appContext, info.applicationInfo);
			} else if (ThemePackages.hasThemePackage(appContext, themePkg)) {
				themeResources = ThemePackages.getThemeResources(appContext, themePkg);
			} else {
				themeResources = null;
			}
			Log.d(getClass().getSimpleName(), "mThemeResources" + themeResources + themePkg);
		}

	}

	/**
	 * Other wallpaper types keep their cached drawable.
	 */
	public void clearWallpaperCache() {
		if (wallpaperType == 0) {
			wallpaperDrawable = null;
			blurredWallpaper = null;
		}
	}

	public void setViewImageDrawable(View view, int id, String name) {
		ImageView iv = (ImageView) view.findViewById(id);
		Drawable d = getDrawable(name);
		iv.setImageDrawable(d);
	}

	/**
	 * Checks only the theme package, so a drawable that exists only in the app reports false.
	 */
	public boolean hasDrawable(String name) {
		if (themeResources != null) {
			int identifier = themeResources.getIdentifier(name, "drawable", themePackage);
			if (identifier != 0) {
				return true;
			}
		}
		return false;
	}

	public int getDimension(String name) {
		Integer size = loadDimension(themeResources, themePackage, name);
		if (size == null) {
			size = loadDimension(appResources, packageName, name);
		}
		return size;
	}

	public int getColor(String name) {
		Integer c = loadColor(themeResources, themePackage, name);
		if (c == null) {
			c = loadColor(appResources, packageName, name);
		}
		return c;
	}

	public String getString(String name) {
		String s = loadString(themeResources, themePackage, name);
		if (s == null) {
			s = loadString(appResources, packageName, name);
		}
		return s;
	}

	public Bitmap getBitmap(String name) {
		Bitmap bm = loadBitmap(themeResources, themePackage, name);
		if (bm == null) {
			bm = loadBitmap(appResources, packageName, name);
		}
		return bm;
	}

	public Drawable getStateDrawable(String name) {
		return createStateDrawable(name, "%s", "%s_selected", "%s_pressed");
	}

	/**
	 * Returns null when neither package has the name.
	 */
	public Drawable getDrawable(String name) {
		Log.d(getClass().getSimpleName(),
				"getDrawable mThemeResources:" + (themeResources != null) + " mAppResources " + (appResources != null));
		Drawable drawable = getThemeDrawable(name);
		if (drawable == null) {
			drawable = getAppDrawable(name);
		}
		return drawable;
	}

}
