/*
 * Draws a two-line temperature graph from a list of day elements: setElements stores the list and
 * notifyDataSetChange asks for a redraw, after which onDraw scales every high and low into the
 * view's height and drawLine plots each series with points and whole-degree labels. Both series
 * share one vertical scale.
 */
package com.zenrinor.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature trend of the daily card: one polyline through the highs and one through the lows,
 * one point per day, each point centred in its day's column and labelled with its whole degrees.
 */
public class TrendGraphView extends View {
    private List<Element> mElements = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public TrendGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setElements(List<Element> elements) {
        mElements = elements;
    }

    /**
     * Redraws the graph from the elements last set.
     */
    public void notifyDataSetChange() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mElements.size();
        if (count == 0) {
            return;
        }
        // The scale spans the extremes of both kinds of value, taking max and min of each pair, so
        // an element whose min exceeds its max still fits.
        float top = Float.NEGATIVE_INFINITY;
        float bottom = Float.POSITIVE_INFINITY;
        for (Element element : mElements) {
            top = Math.max(top, Math.max(element.max, element.min));
            bottom = Math.min(bottom, Math.min(element.max, element.min));
        }
        // Room for the labels above the highs and below the lows.
        float margin = 20 * mDensity;
        float graphHeight = getHeight() - 2 * margin;
        // With highs 30 and 25, lows 20 and 15, density 1 and height 200: top 30, bottom 15, range
        // 15, graph height 160, so 30 lands at y 20 and 15 at y 180. If all values are equal the
        // range becomes 1 instead of 0 and every point sits at the top margin.
        float range = top - bottom == 0 ? 1 : top - bottom;
        // A width of 300 with two days gives columns of 150 and points at x 75 and 225.
        float column = (float) getWidth() / count;

        float[] xs = new float[count];
        float[] highs = new float[count];
        float[] lows = new float[count];
        for (int i = 0; i < count; i++) {
            Element element = mElements.get(i);
            xs[i] = column * i + column / 2;
            highs[i] = margin + (top - element.max) / range * graphHeight;
            lows[i] = margin + (top - element.min) / range * graphHeight;
        }
        drawLine(canvas, xs, highs, 0xffff7043, true, count);
        drawLine(canvas, xs, lows, 0xff4fc3f7, false, count);
    }

    private void drawLine(Canvas canvas, float[] xs, float[] ys, int color, boolean isHigh, int count) {
        mLinePaint.setColor(color);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], mLinePaint);
            }
            canvas.drawCircle(xs[i], ys[i], 3 * mDensity, mLinePaint);
            Element element = mElements.get(i);
            // The cast truncates toward zero: 21.7 shows as 21° and -0.5 as 0°.
            String label = (int) (isHigh ? element.max : element.min) + "°";
            // High labels sit 6 dp above their point; low labels put their baseline 16 dp below so
            // the 12 dp text clears the point.
            float y = isHigh ? ys[i] - 6 * mDensity : ys[i] + 16 * mDensity;
            canvas.drawText(label, xs[i], y, mTextPaint);
        }
    }

    /**
     * One day of the graph: its high and its low.
     */
    public static class Element {
        final float max;
        final float min;

        public Element(float max, float min) {
            this.max = max;
            this.min = min;
        }
    }
}
