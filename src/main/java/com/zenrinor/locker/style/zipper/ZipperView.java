/*
 * A FrameLayout that draws its children clipped by a ZipperShape, then draws two chain lines and a
 * handle bitmap warped onto the shape's corners. Touch drags set the shape's offset; on release
 * the view either calls the listener's onUpdate or resets. The shape exists only after
 * onSizeChanged, so touch and draw fall back to plain behaviour until the first layout.
 */
package com.zenrinor.locker.style.zipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zenrinor.locker.theme.LockerTheme;

/**
 * The zipper page: its children (time, date, camera, toolbox bar) are drawn inside the closed
 * part of the zipper. Dragging down opens a notch from the top; released past a third of the
 * height the zipper counts as opened, else it closes again.
 */
public class ZipperView extends FrameLayout {
    private ZipperShape shape;
    private ZipperCallback listener;
    private final Paint chainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix handleMatrix = new Matrix();
    private Bitmap handle;
    private float downY;
    private final int maxCurve;
    private final int linkHeight;

    public ZipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2, maxCurve is 80 px and a link is 12 px; the cast truncates, so density 1.5
        // gives 60 and 9.
        maxCurve = (int) (40 * density);
        linkHeight = (int) (6 * density);
        chainPaint.setColor(Color.LTGRAY);
        chainPaint.setStrokeWidth(2 * density);
        // The handle comes from the current theme; if it is null, no handle is drawn.
        handle = LockerTheme.getInstance(context).getBitmap("lc_zipper_handler");
    }

    public void setOnZipperOpenedListener(ZipperCallback listener) {
        this.listener = listener;
    }

    public void reset() {
        if (shape != null) {
            shape.setOffset(0);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new shape is built on each size change, with height passed before width.
        shape = new ZipperShape(maxCurve, h, w, linkHeight);
        // Starting at offset 0 means a resize also closes the zipper.
        shape.setOffset(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shape == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward drags clamp to 0: down at y=100 and a move to y=400 give an offset of
                // 300.
                shape.setOffset(Math.max(0, event.getY() - downY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a height of 1800 the threshold is 600: a release 601 px below the down
                // point opens, 600 does not. Cancel is judged the same way as up.
                if (event.getY() - downY > getHeight() / 3f) {
                    // The full height is the fully open offset.
                    shape.setOffset(getHeight());
                    if (listener != null) {
                        listener.onUpdate();
                    }
                } else {
                    reset();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shape == null) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        // The clip is saved and restored, so the chain and handle are drawn outside it.
        shape.clipPrimary(canvas);
        super.dispatchDraw(canvas);
        canvas.restore();

        ZipperChain chain = shape.getChain();
        canvas.drawLines(chain.getPoints(), chainPaint);
        // mirror is applied twice, so the chain is back in its first orientation for the next
        // frame.
        chain.mirror();
        canvas.drawLines(chain.getPoints(), chainPaint);
        chain.mirror();

        if (handle != null) {
            float w = handle.getWidth();
            float h = handle.getHeight();
            float[] src = {0, 0, w, 0, w, h, 0, h};
            // Maps the bitmap corners, clockwise from top-left, onto the shape's quad so the
            // handle follows its perspective; getQuadCorners must supply eight floats in the same
            // corner order.
            handleMatrix.setPolyToPoly(src, 0, shape.getState().getQuadCorners(), 0, 4);
            canvas.drawBitmap(handle, handleMatrix, null);
        }
    }
}
