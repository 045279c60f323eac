/*
 * View holder for a city row in the drawer: the constructor looks up the name text, delete view
 * and check image once, and bind writes the city's name.
 */
package com.zenrinor.weather.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.weather.api.model.City;
import com.zenrinor.weather.view.viewholder.ChildViewHolder;

public class DrawerExpandableChildHolder extends ChildViewHolder {
    public TextView mChildTv;
    public View mDeleteCity;
    public ImageView mCityChecked;

    public DrawerExpandableChildHolder(View itemView) {
        super(itemView);

        mChildTv = (TextView) itemView.findViewById(IdRes.abc_weather_drawer_child_tv);
        mDeleteCity = itemView.findViewById(IdRes.abc_weather_drawer_delete_city);
        mCityChecked = (ImageView) itemView.findViewById(IdRes.city_checked);
    }

    public void bind(City city) {
        // A null city leaves whatever text the row already shows.
        if (city != null) {
            mChildTv.setText(city.getName());
        }
    }
}
