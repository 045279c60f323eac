/*
 * Draws text with a bright band sweeping across the glyphs. Message 1 on the handler calls
 * advance, which shifts the band and queues the next tick 15 ms later. The chain lasts until stop
 * removes the pending tick or no sweep bitmap is loaded. Visibility changes and window attach or
 * detach call start and stop, and the running flag keeps a second chain from starting.
 */
package com.zenrinor.locker.style.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrinor.locker.theme.LockerTheme;

public class FlashTextView extends TextView{
    boolean running = false;
    private Bitmap sweepBitmap;
    private Matrix matrix;
    private float offset = 0;
    private Paint paint;
    private static int frameDelay = 15;

    private static float sweepStep = 0.062f;
    private int sweepWidth = 420;
    private int screenWidth;
    private Handler handler = new Handler(new FlashTextHandler(this));

    public FlashTextView(Context context) {
        this(context, null);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FlashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        // Animation starts on construction, and again on each attach after a detach.
        start();
    }
    /**
     * Centers the bitmap on posX: a 200-pixel-wide bitmap at posX 50 is translated to x -50.
     */
    private void applyOffset(float posX, float posY) {
        float halfWidth = sweepBitmap.getWidth() / 2;
        float mx = posX - halfWidth;
        matrix.reset();
        matrix.postTranslate(mx, 0);
        invalidate();
    }

    final void advance() {
        if (sweepBitmap != null) {
            // On a 1080-pixel screen sweepWidth is 720 and sweepStep is 0.72, so each 15 ms tick
            // moves the band 10.8 pixels.
            offset += (frameDelay * sweepStep);
            applyOffset(offset, 0);
            // Past sweepWidth plus the bitmap width, the band restarts fully off the left edge at
            // minus its width; a fully transparent view also resets it.
            if (getAlpha() == 0 || offset > (sweepWidth + sweepBitmap.getWidth())) {
                offset = -sweepBitmap.getWidth();
            }
            handler.sendEmptyMessageDelayed(1, frameDelay);
        }
    }

    private void init() {
        // A hardware layer gives the view its own surface, so SRC_ATOP paints the sweep only over
        // pixels the text already drew.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        matrix = new Matrix();
        sweepBitmap = LockerTheme.getInstance(getContext()).getBitmap("lc_bg_sweep");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (screenWidth != 0) {
            sweepWidth = 2 * screenWidth / 3;
        }
        // Scaling the step with sweepWidth makes crossing sweepWidth take about 67 ticks, roughly
        // one second, on any screen.
        sweepStep = sweepWidth / 1000f;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.sendEmptyMessageDelayed(1, frameDelay);
        }
    }

    public void stop() {
        if (running) {
            // The pending tick goes too, so a start before it fires begins the only chain.
            running = false;
            handler.removeMessages(1);
            invalidate();
        }
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (sweepBitmap != null) {
            canvas.drawBitmap(sweepBitmap, matrix, paint);
        }
    }

    public void setVisibility(int visibility) {
        if (visibility != VISIBLE)
            stop();
        else
            start();
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Off the window the sweep stops, so the tick chain does not hold the view.
        stop();
        super.onDetachedFromWindow();
    }
}
