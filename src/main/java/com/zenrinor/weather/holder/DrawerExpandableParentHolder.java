/*
 * View holder for a drawer section header: the constructor finds its views once, bind sets the
 * title, and setSingle or setIsSwitchItem choose which icons and controls are visible. A single
 * section shows the temperature-unit icon and the Celsius/Fahrenheit row, any other shows the
 * city-list icon, and a switch item shows the animation icon and switch.
 */
package com.zenrinor.weather.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.weather.bean.DrawerExpandableBean;
import com.zenrinor.weather.view.viewholder.ParentViewHolder;

public class DrawerExpandableParentHolder extends ParentViewHolder {

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private TextView mParentTv;
    private ImageView mWeatherCityList, mWeatherTempUnit, mWeatherAnim;
    /**
     * Stays false until setSingle is called, so a new holder counts as not single.
     */
    private boolean isSingle;
    /**
     * Public so outside code can reach the unit labels and the switch directly.
     */
    public TextView mTempC, mTempF;
    private final View mLlWeatherUnit;
    public SwitchCompat mAnimSwitch;

    public DrawerExpandableParentHolder(View itemView) {
        super(itemView);
        mParentTv = (TextView) itemView.findViewById(IdRes.abc_weather_drawer_parent_tv);
        mWeatherCityList = (ImageView) itemView.findViewById(IdRes.weather_city_list);
        mWeatherTempUnit = (ImageView) itemView.findViewById(IdRes.weather_temp_unit);
        mWeatherAnim = (ImageView) itemView.findViewById(IdRes.weather_anim);
        mLlWeatherUnit = itemView.findViewById(IdRes.ll_weather_unit);
        mTempC = (TextView) itemView.findViewById(IdRes.weather_centigrade);
        mTempF = (TextView) itemView.findViewById(IdRes.weather_fahrenheit);
        mAnimSwitch = (SwitchCompat) itemView.findViewById(IdRes.weather_anim_switch);
    }

    public void bind(DrawerExpandableBean expandableBean) {
        // A null bean leaves the title as it was.
        if (expandableBean != null) {
            mParentTv.setText(expandableBean.getName());
        }
    }

    public boolean isSingle() {
        return isSingle;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The base handling always runs first; only sections that are not single go on to build a
        // rotation.
        super.onExpansionToggled(expanded);

        if (!isSingle) {
            RotateAnimation rotateAnimation;
            if (expanded) { // rotate clockwise
                rotateAnimation = new RotateAnimation(INITIAL_POSITION,
                        ROTATED_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
        }
    }

    /**
     * Only a true argument changes anything, and isSingle is left as it was; a later setSingle
     * call sets all five views again and hides the switch, so call this after setSingle.
     */
    public void setIsSwitchItem(boolean isSwitchItem) {
        if (isSwitchItem) {
            mWeatherCityList.setVisibility(View.GONE);
            mWeatherAnim.setVisibility(View.VISIBLE);
            mWeatherTempUnit.setVisibility(View.GONE);
            mLlWeatherUnit.setVisibility(View.GONE);
            mAnimSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches set all five views, so no visibility from an earlier call survives.
     */
    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;

        if (isSingle) {
            mWeatherCityList.setVisibility(View.GONE);
            mWeatherAnim.setVisibility(View.GONE);
            mWeatherTempUnit.setVisibility(View.VISIBLE);
            mLlWeatherUnit.setVisibility(View.VISIBLE);
            mAnimSwitch.setVisibility(View.GONE);
        } else {
            mWeatherCityList.setVisibility(View.VISIBLE);
            mWeatherAnim.setVisibility(View.GONE);
            mWeatherTempUnit.setVisibility(View.GONE);
            mLlWeatherUnit.setVisibility(View.GONE);
            mAnimSwitch.setVisibility(View.GONE);
        }
    }
}
