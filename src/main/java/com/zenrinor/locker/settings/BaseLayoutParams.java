/*
 * Builds LinearLayout layout params whose XML may omit layout_width or layout_height; a missing
 * dimension falls back to WRAP_CONTENT.
 */
package com.zenrinor.locker.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseLayoutParams extends LinearLayout.LayoutParams {

	public BaseLayoutParams(int width, int height) {
		super(width, height);
	}

	public BaseLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	/**
	 * The stock version reads both attributes with no fallback and throws when one is absent, so
	 * checking hasValue first lets inflation succeed.
	 */
	@Override
	protected void setBaseAttributes(TypedArray a,
			int widthAttr, int heightAttr) {

		if (a.hasValue(widthAttr)) {
			width = a.getLayoutDimension(widthAttr, "layout_width");
		} else {
			width = WRAP_CONTENT;
		}

		if (a.hasValue(heightAttr)) {
			height = a.getLayoutDimension(heightAttr, "layout_height");
		} else {
			height = WRAP_CONTENT;
		}
	}
}
