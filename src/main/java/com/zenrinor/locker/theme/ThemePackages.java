/*
 * Static helpers that list theme archives in themesDirectory, map each to its package name, and
 * build Resources from an installed app's source path or an archive path. Only one such Resources
 * is held, in loadedResources tagged with loadedPackageName. Asking for the same package again
 * reuses it, while another package replaces it. packagePathCache maps package names to archive
 * paths, is filled lazily by getThemePackageName and getThemeResources, and loses an entry in
 * deleteTheme.
 */
package com.zenrinor.locker.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zenrinor.store.util.ThemeStoreUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ThemePackages {
	private static HashMap<String, String> packagePathCache;
	/**
	 * Paths are formed by plain concatenation with listed file names, so this must end with a
	 * separator.
	 */
	public static final String themesDirectory;
	private static String loadedPackageName;
	private static Resources loadedResources;
	static {
		themesDirectory = ThemeStoreUtils.ZIP_THEMES_PATH;
	}

	/**
	 * A null app gives the caller's own resources. Otherwise an AssetManager is pointed at
	 * sourceDir by reflection and paired with the context's display metrics and configuration. The
	 * result is null if sourceDir is null or reflection fails.
	 */
	public static Resources getResourcesForApp(Context context, final ApplicationInfo app) {
		Resources r = null;
		if (app == null) {
			r = context.getResources();
		} else {
			if (loadedPackageName == null || !app.packageName.equals(loadedPackageName) || loadedResources == null) {
				if (app.sourceDir != null) {
					try {
						AssetManager assets = AssetManager.class.newInstance();
						Method addAssetPath = assets.getClass().getMethod("addAssetPath", String.class);
						addAssetPath.invoke(assets, app.sourceDir);
						Resources system = context.getResources();
						loadedResources = new Resources(assets, system.getDisplayMetrics(), system.getConfiguration());
						loadedPackageName = app.packageName;
						r = loadedResources;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				r = loadedResources;
			}
		}
		return r;
	}

	/**
	 * Previews are stored in themesDirectory as the package name plus "_preview".
	 */
	public static void deletePreviewFile(String pkg) {
		File file = new File(themesDirectory + pkg + "_preview");
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean hasThemePackage(Context context, String targetPackage) {
		return findThemeFile(context, targetPackage) != null;
	}

	/**
	 * Returns null when the directory does not exist. File.list returns bare names, so callers
	 * prepend themesDirectory.
	 */
	public static String[] listThemeFiles() {
		String[] result = null;
		File file = new File(themesDirectory);
		if (file.exists()) {
			result = file.list(new ThemeFileFilter());
		}
		return result;
	}

	/**
	 * Returns the bare file name, not the full path. Each archive is checked in order until one
	 * reports targetPackage.
	 */
	public static String findThemeFile(Context context, String targetPackage) {
		String[] files = listThemeFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				String fullPath = themesDirectory + files[i];
				String pkg = getThemePackageName(context, fullPath);
				if (pkg != null && pkg.equals(targetPackage)) {
					return files[i];
				}
			}
		}
		return null;
	}

	/**
	 * On a miss in the single-entry cache, the path comes from packagePathCache. Without a cached
	 * path, archives are scanned, and every package met along the way is recorded until the wanted
	 * one appears. If no archive loads, the app's own package still gets the app's resources, and
	 * any other name gets null.
	 */
	public static Resources getThemeResources(Context context, String theme) {
		Resources r = null;
		if (theme != null && theme.length() >= 0) {
			if (loadedPackageName == null || !theme.equals(loadedPackageName) || loadedResources == null) {
				String path = null;
				String[] files = listThemeFiles();
				if (files != null) {
					if (packagePathCache == null) {
						packagePathCache = new HashMap<String, String>();
					} else {
						path = packagePathCache.get(theme);
					}
					if (path == null) {
						for (int i = 0; i < files.length; i++) {
							path = themesDirectory + files[i];
							String pkg = getThemePackageName(context, path);
							if (pkg != null) {
								packagePathCache.put(pkg, path);
							}
							if (pkg != null && pkg.equals(theme)) {
								break;
							}
							// Clearing path on every mismatch leaves it null when the loop ends
							// without a match.
							path = null;
						}
					}
					// A reflection failure falls through to the package-name check below instead
					// of returning.
					if (path != null) {
						try {
							AssetManager assets = AssetManager.class.newInstance();
							Method addAssetPath = assets.getClass().getMethod("addAssetPath", String.class);
							addAssetPath.invoke(assets, path);
							Resources system = context.getResources();
							loadedResources = new Resources(assets, system.getDisplayMetrics(), system.getConfiguration());
							loadedPackageName = theme;
							return loadedResources;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (theme.equals(context.getPackageName())) {
					r = context.getResources();
				}
			} else {
				r = loadedResources;
			}
		} else {
			r = context.getResources();
		}
		return r;
	}

	/**
	 * Looks first for a cached entry whose path matches, so a cached archive is not parsed again.
	 * Otherwise it reads the archive with getPackageArchiveInfo and caches the name. It returns
	 * "com.zenrinor.locker_ex" for a null path or an unreadable archive.
	 */
	public static String getThemePackageName(Context context, String path) {
		if (path != null && path.length() >= 0) {
			if (packagePathCache != null) {
				Set<Map.Entry<String, String>> entrySet = packagePathCache.entrySet();
				Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> next = iterator.next();
					String key = next.getKey();
					String value = next.getValue();
					if (value != null && value.equals(path)) {
						return key;
					}
				}
			}

			try {
				PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(path,
						PackageManager.GET_ACTIVITIES);
				if (packagePathCache == null) {
					packagePathCache = new HashMap<String, String>();
				}
				if (packageArchiveInfo != null) {
					if (packageArchiveInfo.packageName != null) {
						packagePathCache.put(packageArchiveInfo.packageName, path);
					}
					return packageArchiveInfo.packageName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "com.zenrinor.locker_ex";
	}

	/**
	 * Removes the archive found for pkg and its preview file.
	 */
	public static void deleteTheme(Context context, String pkg) {
		String themeFile = findThemeFile(context, pkg);
		File file = new File(themesDirectory + themeFile);
		if (file.exists()) {
			file.delete();
		}
		deletePreviewFile(pkg);
		// The archive's cached path and loaded resources go with it.
		if (packagePathCache != null) {
			packagePathCache.remove(pkg);
		}
		if (pkg.equals(loadedPackageName)) {
			loadedPackageName = null;
			loadedResources = null;
		}
	}

}
