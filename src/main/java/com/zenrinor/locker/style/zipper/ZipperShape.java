/*
 * Builds the clip paths and tooth chain for a zipper whose opening is centered at halfWidth on the
 * top edge and grows with offset. setOffset rebuilds three paths from four control points that it
 * shifts and mirrors in place: the main path runs along the opening edge and closes along the
 * bottom, and the left and right paths trace small shapes beside each side's curve. The clip
 * methods combine these paths on a canvas, getChain lays out teeth from the same offset and depth,
 * and setSize resets the offset and resizes the chain.
 */
package com.zenrinor.locker.style.zipper;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;

public class ZipperShape {
    private PointF[] helperPoints;
    final int maxCurve;
    float curveDepth;
    /**
     * Reused between calls and moved in place by offsetPoints and mirrorPoints, so their values
     * depend on every earlier step of setOffset.
     */
    PointF[] controlPoints;
    private int height;
    float offset;

    private Path mainPath;
    private Path leftPath;
    private Path rightPath;
    private float angle = 45;
    int width;
    int halfWidth;

    private ZipperLayout layout = new ZipperLayout(this);
    private ZipperChain chain;

    private PointF tipPoint = new PointF();

    public ZipperShape(int maxCurve, int height, int width, int linkHeight) {
        mainPath = new Path();
        leftPath = new Path();
        rightPath = new Path();
        this.maxCurve = maxCurve;
        // The chain must exist before setSize, which resizes it.
        chain = new ZipperChain(this, linkHeight);
        setSize(height, width);
    }

    /**
     * Shifts the points themselves, so later calls start from the moved position.
     */
    private void appendCurve(Path path, PointF[] controlPoints, float dx, float dy) {
        offsetPoints(controlPoints, dx, dy);
        path.lineTo(controlPoints[0].x, controlPoints[0].y);
        path.quadTo(controlPoints[1].x, controlPoints[1].y, controlPoints[2].x, controlPoints[2].y);
    }

    private void appendPoints(Path path, PointF[] controlPoints, int... pointOrdinal) {
        for (int i = 0; i < pointOrdinal.length; i++) {
            int ordinal = pointOrdinal[i];
            if (path.isEmpty()) {
                path.moveTo(controlPoints[ordinal].x, controlPoints[ordinal].y);
            } else {
                path.lineTo(controlPoints[ordinal].x, controlPoints[ordinal].y);
            }
        }
    }

    private void offsetPoints(PointF[] controlPoints, float dx, float dy) {
        if (dx != 0 || dy != 0) {
            for (int i = 0; i < controlPoints.length; i++) {
                controlPoints[i].offset(dx, dy);
            }
        }
    }

    private void appendReverseCurve(Path path, PointF[] controlPoints, float dx, float dy) {
        offsetPoints(controlPoints, dx, dy);
        path.lineTo(controlPoints[2].x, controlPoints[2].y);
        path.quadTo(controlPoints[1].x, controlPoints[1].y, controlPoints[0].x, controlPoints[0].y);
    }

    /**
     * For depth 10: (-10, 0), (0, 0), (0, 10) and (-2.5, 2.5); the arrays are created on the first
     * call only.
     */
    private PointF[] computePoints(float depth) {
        if (controlPoints == null) {
            this.controlPoints = new PointF[4];
            this.helperPoints = new PointF[2];
            for (int i = 0; i < controlPoints.length; i++) {
                controlPoints[i] = new PointF();
            }
            for (int i = 0; i < helperPoints.length; i++) {
                helperPoints[i] = new PointF();
            }
        }
        controlPoints[0].set(-depth, 0);
        controlPoints[1].set(0, 0);
        controlPoints[2].set(0, depth);
        controlPoints[3].set(-depth / 4f, depth / 4f);
        helperPoints[0].set(-depth / 2f, 0);
        helperPoints[1].set(0, depth / 2f);
        return controlPoints;
    }

    private void setCurveProgress(float progress) {
        offset = progress;
        if (offset < 0) {
            offset = 0;
        }
        curveDepth = offset * 0.25f;
        if (curveDepth > maxCurve) {
            curveDepth = maxCurve;
        }
    }

    public ZipperLayout getState() {
        return layout.compute();
    }

    /**
     * Rebuilds the clip paths for the given zipper offset.
     */
    public void setOffset(float progress) {
        offset = progress;
        curveDepth = offset * 0.25f;
        if (curveDepth > maxCurve) {
            curveDepth = maxCurve;
        }
        PointF[] cp = computePoints(curveDepth);

        mainPath.reset();
        leftPath.reset();
        rightPath.reset();
        // Uses the unshifted corner point, so getTipOffset becomes halfWidth - offset - curveDepth
        // / 2.
        tipPoint.set(halfWidth - offset + cp[3].x, cp[3].y);

        // Worked case, width 200, offset 40, maxCurve at least 10 so depth 10: the main path goes
        // (0,0) to (50,0), curves to (60,10), down to (60,40), across to (90,40) and curves to
        // (100,50); the right half mirrors this to (140,40), up to (140,10) and out to (200,0).
        if (offset <= halfWidth) {
            mainPath.moveTo(0, 0);
            appendCurve(mainPath, cp, halfWidth - offset, 0);

            mainPath.lineTo(halfWidth - offset, offset);

            appendPoints(leftPath, cp, 3, 2);
            leftPath.lineTo(halfWidth - offset, offset);

            // This shift adds to the first, so both branches leave the points moved by (halfWidth,
            // offset) in total.
            appendCurve(mainPath, cp, offset, offset);
        } else {
            // Past halfWidth the edge is flat at y = offset with only the center curve, and the
            // left path runs from the tip point down to the left edge.
            mainPath.moveTo(0f, offset);
            leftPath.moveTo(tipPoint.x, tipPoint.y);
            leftPath.lineTo(0, offset);

            appendCurve(mainPath, cp, halfWidth, offset);
        }
        appendPoints(leftPath, cp, 0, 3);

        // Reflects around the center so the right side reuses the same points; in the worked case
        // (90,40) becomes (110,40).
        mirrorPoints();

        appendReverseCurve(mainPath, cp, 0, 0);
        appendPoints(rightPath, cp, 3, 0);

        // This x equals mirrored point 0, where the center curve ended.
        mainPath.lineTo(halfWidth + curveDepth, offset);
        if (this.offset <= halfWidth) {
            mainPath.lineTo(halfWidth + offset, offset);
            appendReverseCurve(mainPath, cp, offset, -offset);
            mainPath.lineTo(width, 0);

            rightPath.lineTo(halfWidth + offset, offset);
            appendPoints(rightPath, cp, 2, 3);
        } else {
            mainPath.lineTo(width, offset);

            rightPath.lineTo(width, offset);
            // Mirrors the tip around width; e.g. a tip x of -45 with width 200 lands at 245,
            // outside the view.
            rightPath.lineTo(width - tipPoint.x, tipPoint.y);
        }

        mainPath.lineTo(width, height);
        mainPath.lineTo(0, height);
        mainPath.close();

        leftPath.close();
        rightPath.close();
    }

    /**
     * Offset and depth drop to 0 but the paths are untouched; they change only in setOffset.
     */
    public void setSize(int h, int w) {
        width = w;
        height = h;
        halfWidth = width / 2;
        setCurveProgress(0);

        chain.resize(h);
    }

    /**
     * clipPath with no op intersects with the current clip.
     */
    public void clipPrimary(Canvas c) {
        c.clipPath(mainPath);
        // Below API 23 the side paths are added to the clip as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            c.clipPath(leftPath, Region.Op.UNION);
            c.clipPath(rightPath, Region.Op.UNION);
        }
    }

    public ZipperChain getChain() {
        return chain.computePositions();
    }

    /**
     * Leaves only the parts of the side paths outside the main path.
     */
    public void clipSecondary(Canvas c) {
        c.clipPath(leftPath);
        c.clipPath(rightPath, Region.Op.UNION);
        c.clipPath(mainPath, Region.Op.DIFFERENCE);
    }

    public void mirrorPoints() {
        for (int i = 0; i < controlPoints.length; i++) {
            controlPoints[i].x = width - controlPoints[i].x;
        }
    }

    public void clipTertiary(Canvas canvas) {
        canvas.clipPath(mainPath);
        canvas.clipPath(rightPath, Region.Op.UNION);
        canvas.clipPath(leftPath, Region.Op.UNION);
    }

    /**
     * E.g. halfWidth 100, offset 40, depth 10 gives 57.5 - 2.5 = 55.
     */
    public float getTipOffset() {
        return tipPoint.x - tipPoint.y;
    }

    public float getAngle() {
        return angle;
    }

    public float getCurveDepth() {
        return curveDepth;
    }
}
