/*
 * Receives downloaded ad images from Volley and shows them in one target view, cropped to fit.
 * Each instance is tied to a single image view, so the icon and the cover each get their own
 * listener.
 */
package com.zenrinor.locker.widget.notifications;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.android.volley.Response;

class AdImageListener implements Response.Listener<Bitmap> {
    final ImageView target;
    final AdNotificationHolder adHolder;


    AdImageListener(AdNotificationHolder adHolder, ImageView imageView) {
        this.target = imageView;
        this.adHolder = adHolder;
    }

    /**
     * Center-crops the bitmap to the view's current width and height. OPTIONS_RECYCLE_INPUT frees
     * the full-size bitmap once the thumbnail exists. A null response leaves the view unchanged.
     */
    public void applyThumbnail(Bitmap bitmap) {

        if (bitmap != null) {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
                    bitmap,
                    target.getWidth(),
                    target.getHeight(),
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            // The view is set only when a cropped bitmap came back; otherwise it keeps whatever it
            // showed before.
            if (thumbnail != null) {
                target.setImageBitmap(thumbnail);
            }
        }
    }

    @Override
    public void onResponse(Bitmap response) {
        applyThumbnail(response);
    }
}
