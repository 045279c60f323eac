/*
 * Plays a frame animation on an ImageView by swapping drawables every 60 ms through a Handler.
 * resetElements must set the view and frames before startAnim is called. Each frame shows the
 * current drawable, advances mIndex and schedules the next frame, stopping after the last one.
 */
package com.zenrinor.weather.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class WeatherAnimUtils {

    private static final int UPDATE_RES = 1;
    private static WeatherAnimUtils sWeatherAnimUtils;
    public int mIndex;
    int[] mResIds;
    private ImageView mImageView;
    private Context mContext;

    /**
     * mHandler is bound to the Looper of the thread that constructs this object, and it updates
     * the ImageView from that thread.
     */
    public WeatherAnimUtils(Context context) {
        mContext = context;
    }

    // Advances to the next frame until every resource has been shown
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_RES:
                    if (mResIds != null && mIndex < mResIds.length) {
                        startAnim();
                    }
                    break;
                default:
            }
            return false;
        }
    });

    /**
     * Resets the index to 0, so a frame message that is still pending shows the first frame of the
     * new set on the new view.
     */
    public void resetElements(ImageView imageView, int[] resIds) {
        mIndex = 0;
        mImageView = imageView;
        mResIds = resIds;
    }

    /**
     * The first call does no bounds check, so mIndex must be within mResIds; later calls are
     * guarded by the handler.
     */
    public void startAnim() {
        mImageView.setImageDrawable(mContext.getResources().getDrawable(mResIds[mIndex]));
        mIndex++;
        mHandler.sendEmptyMessageDelayed(UPDATE_RES, 60);
    }

}
