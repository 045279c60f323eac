/*
 * Draws a row of outlined dots and one filled dot whose x comes from a fractional page position,
 * so the filled dot glides while the pager scrolls. setCircleCount asks for a new measure and
 * onPageScrolled asks for a redraw. onMeasure and onDraw share the same geometry through centerX.
 */
package com.norretra.abcshare.ShareIndicator.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of circleCount outlined dots; a filled dot marks the current page and slides between dots
 * while the pager scrolls.
 */
public class CircleNavigator extends View {
    /**
     * Read on each draw, so a new colour shows only after the next invalidate.
     */
    public int circleColor;
    private int circleCount;
    private final float radius;
    private final float spacing;
    private final float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the radius is 6 px, the spacing 16 px and the stroke 2 px.
        radius = 3 * density;
        spacing = 8 * density;
        strokeWidth = density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
        requestLayout();
    }

    public void onPageScrolled(int page, float offset) {
        position = page + offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 dots at density 2 the width is 3*12 + 2*16 + 4 = 72 px; with 0 dots the max keeps
        // the spacing term at 0, leaving only the two strokes.
        float width = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing + 2 * strokeWidth;
        float height = 2 * radius + 2 * strokeWidth;
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStrokeWidth(strokeWidth);
        float y = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(centerX(i), y, radius, paint);
        }
        if (circleCount > 0) {
            paint.setStyle(Paint.Style.FILL);
            // A position of 1.5 puts the filled dot halfway between dots 1 and 2.
            canvas.drawCircle(centerX(position), y, radius, paint);
        }
    }

    private float centerX(float index) {
        // Stroke plus radius insets the first dot so its outline is not cut off. Each index step
        // adds one diameter plus the spacing, 28 px at density 2, so index 1 lies at 2 + 6 + 28 =
        // 36.
        return strokeWidth + radius + index * (2 * radius + spacing);
    }
}
