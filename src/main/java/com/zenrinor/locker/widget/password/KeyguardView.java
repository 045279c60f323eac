/*
 * Grid of gesture keys that draws the line the finger traces. It intercepts every touch from
 * ACTION_DOWN onward, so its own onTouchEvent handles the whole stroke. Each key hit by checkHit
 * adds that key's center to trailPath. currentPath draws a loose segment from the last center to
 * the finger. On ACTION_UP or ACTION_CANCEL it asks the adapter to check the input, then clears
 * the keys and the lines.
 */
package com.zenrinor.locker.widget.password;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.zenrinor.locker.theme.LockerTheme;

public class KeyguardView extends GridView {
    private Paint paint;
    /**
     * Fixed polyline through the centers of the keys hit so far in this stroke.
     */
    private Path trailPath;
    /**
     * Rebuilt on every move, as a single segment from the last hit center to the finger.
     */
    private Path currentPath;
    /**
     * Holds the center of the last hit key. An x of -1 means no key has been hit yet in this
     * stroke.
     */
    private float[] lastPoint;

    public KeyguardView(Context context) {
        this(context, null, -1);
    }

    public KeyguardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressWarnings("deprecation")
    public KeyguardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trailPath = new Path();
        currentPath = new Path();
        paint = new Paint();
        lastPoint = new float[]{-1, -1};
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        LockerTheme tm = LockerTheme.getInstance(context);
        paint.setColor(tm.getColor("lc_color_gesture_line"));
        paint.setStrokeWidth(tm.getDimension("lc_size_gesture_line"));
    }

    public void resetKeys() {
        // Assumes every key is a child of the grid at the same index as its adapter position, so
        // all keys must be on screen at once.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            View v = getChildAt(i);
            PasswordKeyHolder holder = (PasswordKeyHolder) v.getTag();
            holder.setKeySelected(false);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Each path is drawn only when it is not empty, so nothing shows before the first key is
        // hit.
        if (!trailPath.isEmpty()) {
            canvas.drawPath(trailPath, paint);
        }

        if (!currentPath.isEmpty()) {
            canvas.drawPath(currentPath, paint);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PasswordKeyAdapter adapter;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int xCoord = (int) event.getX();
                int yCoord = (int) event.getY();
                int position = pointToPosition(xCoord, yCoord);
                // A touch outside any cell gives INVALID_POSITION, which is negative, so
                // getItemAtPosition returns null and the key lookup is skipped.
                Object item = getItemAtPosition(position);
                if (item != null) {
                    // Child index and adapter position are treated as the same. That holds only
                    // while the grid does not scroll.
                    View v = getChildAt(position);
                    PasswordKeyHolder holder = (PasswordKeyHolder) v.getTag();
                    // checkHit is true only the first time the finger enters a key's inner area,
                    // so each key adds exactly one point to the trail.
                    if (holder.checkHit(event)) {

                        // The key's center in grid coordinates: a cell at x 100 with width 60
                        // gives 130.
                        lastPoint[0] = v.getX() + v.getWidth() / 2;
                        lastPoint[1] = v.getY() + v.getHeight() / 2;

                        // The first hit key starts the path, and every later hit draws a line to
                        // the new center.
                        if (trailPath.isEmpty()) {
                            trailPath.moveTo(lastPoint[0], lastPoint[1]);
                        }
                        trailPath.lineTo(lastPoint[0], lastPoint[1]);
                    }
                }

                // The loose segment appears only once a key has been hit. Before that, finger
                // movement draws nothing.
                if (lastPoint[0] != -1) {
                    currentPath.reset();
                    currentPath.moveTo(lastPoint[0], lastPoint[1]);
                    currentPath.lineTo(xCoord, yCoord);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                adapter = (PasswordKeyAdapter) getAdapter();
                // Any stroke end, including a cancel, submits the input. The adapter then verifies
                // it and clears the entered digits.
                adapter.checkInput();
                resetKeys();
                trailPath.reset();
                currentPath.reset();
                // Only x is reset, because the check above only looks at lastPoint[0].
                lastPoint[0] = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Always returns true, so the grid keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The parent is blocked from taking over the stroke, and returning true sends
                // every later event of the stroke to onTouchEvent instead of to the key views.
                getParent().requestDisallowInterceptTouchEvent(true);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

}
