/*
 * Row holder for the ad entry in the notification list. bind reads the ad data from the item and
 * fills the title and body text. It starts two Volley image requests, one for the icon and one for
 * the cover, and each result reaches its view through its own AdImageListener. The item's own
 * createView returns null, so these pre-inflated child views are the only content.
 */
package com.zenrinor.locker.widget.notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.R;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.util.VolleyUtil;
import com.android.volley.toolbox.ImageRequest;

public class AdNotificationHolder extends NotificationHolder {
    private TextView titleView;
    private TextView bodyView;
    private ImageView coverView;
    private ImageView iconView;

    public AdNotificationHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.ad_title);
        bodyView = (TextView) itemView.findViewById(R.id.ad_body);
        coverView = (ImageView) itemView.findViewById(R.id.ad_cover);
        iconView = (ImageView) itemView.findViewById(R.id.ad_icon);
    }

    private void loadImage(Context context, String url, ImageView imageView) {
        // A max width and height of 0 tells Volley to decode at full size. AdImageListener then
        // crops to the target view's size.
        ImageRequest imageRequest = new ImageRequest(url,
                new AdImageListener(this, imageView),
                0, 0,
                Bitmap.Config.ARGB_8888,
                new AdErrorListener(this));
        // All requests from these rows share one tag, so the queue can cancel them together with
        // cancelAll.
        imageRequest.setTag("NotificationAdsHolder");
        VolleyUtil.getRequestQueue(context).add(imageRequest);
    }

    @Override
    public void bind(NotificationItem notification) {
        super.bind(notification);
        // Precondition: this holder must only be bound to the ad item. Any other NotificationItem
        // fails this cast with ClassCastException.
        FacebookAdNotification adNotification = (FacebookAdNotification) notification;
        Context context = itemView.getContext();
        FacebookNativeAdBean bean = adNotification.getNativeAd();
        titleView.setText(bean.title);
        bodyView.setText(bean.textForAdBody);
        loadImage(context, bean.iconForAdUrl, iconView);
        loadImage(context, bean.coverImgUrl, coverView);
        // Registering the whole row hands interaction with this row to the native ad object. Its
        // click callback then arrives at FacebookAdNotification.onNativeAdClick.
        bean.nativeAd.registerViewForInteraction(itemView);
    }

}
