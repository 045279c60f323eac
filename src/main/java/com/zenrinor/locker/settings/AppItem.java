/*
 * Wraps one resolved launcher entry, identified by its package name. Its label and icon are loaded
 * lazily from a PackageManager, and it also carries a selection flag and a sort order.
 */
package com.zenrinor.locker.settings;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppItem {
	private String packageName;
	private String label;
	private ResolveInfo resolveInfo;
	private Drawable icon;
	private boolean selected;
	/**
	 * Stays at Integer.MAX_VALUE, the largest int, until setOrder receives a non-negative value.
	 * Negative arguments to setOrder are ignored, so the default stays.
	 */
	private int order = Integer.MAX_VALUE;

	public AppItem(ResolveInfo ri) {
		resolveInfo = ri;
		packageName = ri.activityInfo.packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel(PackageManager pm) {
		if (label == null) {
			// Loaded once and then cached, so later calls ignore the pm argument; getIcon follows
			// the same pattern.
			label = resolveInfo.loadLabel(pm).toString();
		}
		return label;
	}

	public void setOrder(int order) {
		if (order >= 0) {
			this.order = order;
		}
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Drawable getIcon(PackageManager pm) {
		if (icon == null) {
			icon = resolveInfo.loadIcon(pm);
		}
		return icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getOrder() {
		return order;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses the package name alone, so two entries from the same package with
		// different activities are equal. hashCode uses the same key to stay consistent.
		return o instanceof AppItem && packageName.equals(((AppItem) o).packageName);
	}

	@Override
	public int hashCode() {
		return packageName.hashCode();
	}
}
