/*
 * Provides view helpers: wiring a title bar's back button and text, found inside an activity or a
 * given view, and resizing a view's height. It also captures a view into a bitmap, darkens it,
 * blurs it and returns it as a drawable.
 */
package com.zenrinor.locker.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.util.BitmapBlur;
import com.zenrinor.locker.R;

public class ViewUtils{
    /**
     * The searched layout must contain title_back and title_text, or findViewById returns null and
     * the call throws.
     */
    public static void setupTitleBar(Activity activity, View.OnClickListener listener, int resId)  {
        activity.findViewById(R.id.title_back).setOnClickListener(listener);
        ((TextView)activity.findViewById(R.id.title_text)).setText(resId);
    }

    public static void setupTitleBar(View titleBar, View.OnClickListener listener, int resId)  {
        titleBar.findViewById(R.id.title_back).setOnClickListener(listener);
        ((TextView)titleBar.findViewById(R.id.title_text)).setText(resId);
    }

    /**
     * The view must already have layout params; a view with none makes the assignment throw.
     */
    public static void setViewHeight(View v, int height){
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

        layoutParams.height = height;

        v.setLayoutParams(layoutParams);
        v.postInvalidate();
    }

    /**
     * The view must be laid out first. For example, a 400 x 800 view at scaleFactor 0.25 gives a
     * 100 x 200 bitmap. A zero width or height gives a zero-sized bitmap, which
     * Bitmap.createBitmap rejects with an exception.
     */
    public static Drawable createBlurDrawable(View view, float scaleFactor, int radius){
        Log.d(ViewUtils.class.getSimpleName(), "getBlurDrawable");
        Bitmap overlay = Bitmap.createBitmap((int) (view.getWidth() * scaleFactor), (int) (view.getHeight() * scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(scaleFactor, scaleFactor);
        view.draw(canvas);

        // darken the captured view slightly before blurring
        Paint paint = new Paint();
        paint.setColor(0x22000000);
        // The canvas is still scaled, so a rectangle at the view's full size exactly covers the
        // smaller bitmap.
        canvas.drawRect( 0, 0, view.getWidth(), view.getHeight(), paint);
        Bitmap bitmap = BitmapBlur.blur(view.getContext(), overlay, radius);
        if(!overlay.isRecycled()){
            overlay.recycle();
            System.gc();
        }
        return new BitmapDrawable(view.getResources(), bitmap);
    }
}
