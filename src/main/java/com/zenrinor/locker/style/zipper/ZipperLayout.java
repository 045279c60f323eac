/*
 * Derives a rectangle and a matching four-point quad from the shape values in params, mirrored
 * across the shape's width when the third control point lies right of halfWidth. compute must run
 * before the getters show current values, and it returns this so it can be chained. The getters
 * hand out the held Rect and arrays themselves, and compute replaces both arrays on each call.
 */
package com.zenrinor.locker.style.zipper;

import android.graphics.Rect;

public class ZipperLayout {
	private Rect bounds;
	private float[] rectCorners;
	private float[] quadCorners;
	final ZipperShape params;

	public ZipperLayout(ZipperShape shape) {
		this.params = shape;
		this.bounds = new Rect();
		this.rectCorners = new float[8];
		this.quadCorners = new float[8];
	}

	/**
	 * Starting x is curveDepth + halfWidth - offset, and the far edge adds maxCurve. For example,
	 * with maxCurve 10, halfWidth 100, offset 20 and curveDepth 5, l is 85, r is 95 and the height
	 * is 10.
	 */
	final ZipperLayout compute() {
		int s = params.maxCurve;
		float t = params.halfWidth - params.offset;
		float l = params.curveDepth + t;
		float r = params.maxCurve + l;
		// Mirrors around width when the control point is on the right half. With width 200 the
		// example gives l 115, r 105 and s -10, so the quad's shifted points move left instead of
		// right.
		if (params.controlPoints[2].x > params.halfWidth) {
			l = params.width - l;
			r = params.width - r;
			s = -s;
		}

		bounds.set((int) l, 0, (int) r, Math.abs(s));
		// Built from the possibly inverted bounds, so mirrored corners run right to left, matching
		// the mirrored quad point for point.
		rectCorners = new float[] { (float) bounds.left, (float) bounds.top, (float) bounds.right,
				(float) bounds.top, (float) bounds.right, (float) bounds.bottom, (float) bounds.left,
				(float) bounds.bottom };
		quadCorners = new float[] { params.controlPoints[3].x, params.controlPoints[3].y, params.controlPoints[2].x,
				params.controlPoints[2].y, params.controlPoints[2].x + s, params.controlPoints[2].y,
				params.controlPoints[3].x + s, params.controlPoints[3].y };
		// Only after the corners are taken is bounds reordered so that left is less than right
		// again.
		if (params.controlPoints[2].x > params.halfWidth) {
			bounds.set((int) r, 0, (int) l, Math.abs(s));
		}

		return this;
	}

	public Rect getBounds() {
		return bounds;
	}

	public float[] getRectCorners() {
		return rectCorners;
	}

	public float[] getQuadCorners() {
		return quadCorners;
	}
}
