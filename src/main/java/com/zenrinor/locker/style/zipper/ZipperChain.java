/*
 * Lays out zipper teeth as short vertical segments from the current state of its ZipperShape,
 * reading the shape's offset, halfWidth, curveDepth and width fields directly. resize sizes the
 * point buffer, computePositions fills it and returns this chain, and mirror reflects it in place;
 * getPoints hands out that same buffer.
 */
package com.zenrinor.locker.style.zipper;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;

public class ZipperChain {
    final ZipperShape shape;
    private float[] points;
    private int chainCount;
    private int halfHeight;

    public ZipperChain(ZipperShape shape, int linkHeight) {
        this.shape = shape;
        this.halfHeight = linkHeight / 2;
    }

    /**
     * One link per two pixels of height, e.g. height 1001 gives 500 links and (500 + 1) * 4 = 2004
     * floats of x0, y0, x1, y1; an unchanged count keeps the old buffer and its contents.
     */
    final void resize(int height) {
        if (this.chainCount != height / 2) {
            this.chainCount = height / 2;
            this.points = new float[(this.chainCount + 1) * 2 * 2];
        }
    }

    public ZipperChain computePositions() {
        long start = System.currentTimeMillis();
        float startX = shape.offset < shape.halfWidth ? shape.halfWidth - shape.offset : 0;
        float endX = shape.halfWidth;
        float startY = shape.offset;
        float endY = startY + shape.curveDepth;
        // E.g. halfWidth 100 and offset 260 give startX 0, 80 parked links and 130 - 80 = 50 curve
        // links; offset 60 gives startX 40, none parked and 30 curve links.
        int parkedLinks = (int) (shape.offset > shape.halfWidth ? ((shape.offset - shape.halfWidth) / 2.0F) : 0);
        int curveLinks = (int) (-parkedLinks + shape.offset / 2.0F);
        for (int i = 0; i <= parkedLinks && i < chainCount; i++) {
            this.points[i * 4] = startX;
            this.points[i * 4 + 1] = startY;
            this.points[i * 4 + 2] = startX;
            this.points[i * 4 + 3] = startY;
        }
        // Starting at parkedLinks overwrites that link, so every later link begins collapsed at
        // the curve end until the curve loop reaches it.
        for (int i = parkedLinks; i <= chainCount; i++) {
            this.points[i * 4] = endX;
            this.points[i * 4 + 1] = endY;
            this.points[i * 4 + 2] = endX;
            this.points[i * 4 + 3] = endY;
        }
        Log.d(getClass().getSimpleName(), "chain_time_init=" + (System.currentTimeMillis() - start));
        // Both control points sit above startY by 0.4 * curveDepth when startX is 0, shrinking
        // toward nothing as startX nears halfWidth.
        float cx1 = startX + shape.curveDepth * 2.5f;
        float cy1 = startY - shape.curveDepth * 0.4f * (shape.halfWidth - startX) / shape.halfWidth;
        float cx2 = endX;
        float cy2 = cy1;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.cubicTo(cx1, cy1, cx2, cy2, endX, endY);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float[] pos = new float[2];
        // Link i sits i * distance along the curve, so the last placed link stops one step short
        // of the curve's end point.
        float distance = pathMeasure.getLength() / curveLinks;
        // Keeps parkedLinks plus len within chainCount.
        int len = curveLinks + parkedLinks <= chainCount ? curveLinks : this.chainCount - parkedLinks;
        for (int i = 0; i < len; i++) {
            float curDis = i * distance;

            pathMeasure.getPosTan(curDis, pos, null);
            int index = (parkedLinks + i) * 4;
            points[index] = pos[0];
            points[index + 1] = pos[1] - halfHeight;
            points[index + 2] = pos[0];
            points[index + 3] = pos[1] + halfHeight;
        }
        Log.d(getClass().getSimpleName(), "chain_time_path=" + (System.currentTimeMillis() - start));
        return this;
    }

    public int getCount() {
        return chainCount;
    }

    public float[] getPoints() {
        return points;
    }

    /**
     * x becomes width - x and each segment's two ends swap, so two calls restore the buffer.
     */
    public void mirror() {
        for (int i = 0; i <= chainCount; i++) {
            float s = shape.width - points[i * 4 + 0];
            points[i * 4 + 0] = shape.width - points[i * 4 + 2];
            points[i * 4 + 2] = s;
            s = points[i * 4 + 1];
            points[i * 4 + 1] = points[i * 4 + 3];
            points[i * 4 + 3] = s;
        }
    }
}
