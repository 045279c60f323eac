/*
 * Backs an expandable drawer list in which parent rows are headers and the rows under expanded
 * parents show cities. The flattened adapter position picks a role for each parent that has no
 * children: the second-to-last becomes the temperature-unit row and the last becomes the animation
 * switch. City rows report taps and delete taps to an OnChildItemClickListener as a child index.
 * Expand and collapse events go to an OnParentItemClickListener. The WeatherModel singleton holds
 * the temperature unit and the animation flag that these rows read and write.
 */
package com.zenrinor.weather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.WeatherModel;
import com.zenrinor.weather.api.model.City;
import com.zenrinor.weather.bean.DrawerExpandableBean;
import com.zenrinor.weather.holder.DrawerExpandableChildHolder;
import com.zenrinor.weather.holder.DrawerExpandableParentHolder;
import com.zenrinor.weather.view.adapter.ExpandableRecyclerAdapter;
import com.zenrinor.weather.view.adapter.ExpandableRecyclerAdapter.ExpandCollapseListener;
import com.zenrinor.weather.view.model.ParentListItem;

import java.util.List;

public class WeatherDrawerAdapter extends ExpandableRecyclerAdapter<DrawerExpandableParentHolder, DrawerExpandableChildHolder> {
    private final WeatherModel mWeatherModel;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Child index whose row shows the check mark; it starts at 0, so the first child is marked
     * until a caller sets another index.
     */
    private int mCurrentCheckedPosition;
    OnChildItemClickListener mOnChildItemClickListener;
    OnParentItemClickListener mOnParentItemClickListener;

    public WeatherDrawerAdapter(Context context, List<? extends ParentListItem> list) {
        super(list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWeatherModel = WeatherModel.getInstance();
    }

    /**
     * Reads the stored flag on every bind, so a recycled holder always shows the model's current
     * animation state.
     */
    private void renderAnimSwitch(DrawerExpandableParentHolder holder) {
        boolean isAnimOpen = WeatherModel.getInstance().isAnimOpened();
        Log.d("xxxx---->", "renderAnimSwitch: isAnimOpen--->" + isAnimOpen);
        holder.mAnimSwitch.setChecked(isAnimOpen);
    }

    /**
     * The selected unit gets the cyan highlight and the other unit is white. The listeners are
     * reattached on every bind and keep a reference to this holder.
     */
    private void renderTempUnit(final DrawerExpandableParentHolder holder) {
        boolean isCelsius = mWeatherModel.isCelsius(mContext);
        holder.mTempC.setTextColor(isCelsius ? 0xff03fee5 : 0xffffffff);
        holder.mTempF.setTextColor(isCelsius ? 0xffffffff : 0xff03fee5);
        holder.mTempC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTemperatureUnitStatus(true, holder);
            }
        });
        holder.mTempF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTemperatureUnitStatus(false, holder);
            }
        });
    }

    /**
     * Recolours both labels at once and stores the choice without rebinding anything. Example:
     * tapping F passes false, so C turns white, F turns cyan and setTempUnit(false) is called.
     */
    final void setTemperatureUnitStatus(boolean isCelsius, DrawerExpandableParentHolder holder) {
        holder.mTempC.setTextColor(isCelsius ? 0xff03fee5 : 0xffffffff);
        holder.mTempF.setTextColor(isCelsius ? 0xffffffff : 0xff03fee5);
        mWeatherModel.setTempUnit(isCelsius);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindChildViewHolder(DrawerExpandableChildHolder holder, final int position, Object child) {
        holder.bind((City) child);
        // Example: a child bound at position 3 gets childIndex 2, which is then compared with
        // mCurrentCheckedPosition.
        int childIndex = position - 1; // parent is the first one , so the index of the child is minus 1
        // Only the checked child shows the check mark, on every bind.
        if (childIndex == mCurrentCheckedPosition) {
            holder.mCityChecked.setVisibility(View.VISIBLE);
        } else {
            holder.mCityChecked.setVisibility(View.INVISIBLE);
        }
        // The listeners keep the position from bind time. The position > 0 guard skips position 0,
        // which belongs to the parent. A row tap and a delete tap report the same index and differ
        // only in the boolean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnChildItemClickListener != null && position > 0) {
                    mOnChildItemClickListener.onChildItemClick(position - 1, false);
                }
            }
        });
        holder.mDeleteCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnChildItemClickListener != null && position > 0) {
                    mOnChildItemClickListener.onChildItemClick(position - 1, true);
                }
            }
        });
    }


    @Override
    public void onBindParentViewHolder(final DrawerExpandableParentHolder holder, final int position, ParentListItem parentListItem) {
        Log.d("xxxx---->", "onBindParentViewHolder: position" + position);
        Log.d("xxxx---->", "onBindParentViewHolder: getItemCount---->" + getItemCount());
        DrawerExpandableBean expandableBean = (DrawerExpandableBean) parentListItem;
        if (expandableBean != null) {
            if (expandableBean.getChildItemList().isEmpty()) {
                // getItemCount counts the flattened list, including expanded children. Example:
                // with 5 items, position 3 becomes the temperature row and position 4 becomes the
                // switch row. A childless parent at any other position gets neither flag.
                if(position == getItemCount() - 2){
                    holder.setSingle(true);
                    renderTempUnit(holder);
                }else if(position == getItemCount() - 1){
                    holder.setIsSwitchItem(true);
                    renderAnimSwitch(holder);
                }
            }else {
                // Only parents that have children are marked as not single here.
                holder.setSingle(false);
            }
            holder.bind(expandableBean);
        }

        // Each parent bind replaces the single adapter-wide listener. Expand and collapse both
        // call onParentItemClick with the same index, so the receiver cannot tell the direction
        // from the call.
        setExpandCollapseListener(new ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int index) {
                Log.d("xxxx---->", "onListItemExpanded: position" + index);
                if (mOnParentItemClickListener != null) {
                    mOnParentItemClickListener.onParentItemClick(index);
                }
            }

            @Override
            public void onListItemCollapsed(int index) {
                Log.d("xxxx---->", "onListItemCollapsed: ");
                if (mOnParentItemClickListener != null) {
                    mOnParentItemClickListener.onParentItemClick(index);
                }
            }
        });
    }

    // 初始化ViewHolder
    @Override
    public DrawerExpandableChildHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        final View view = mInflater.inflate(WeatherLayoutIds.item_weather_drawer_child, childViewGroup, false);
        return new DrawerExpandableChildHolder(view);
    }

    @Override
    public DrawerExpandableParentHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        final View view = mInflater.inflate(WeatherLayoutIds.item_weather_drawer_parent, parentViewGroup, false);
        return new DrawerExpandableParentHolder(view);
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(int position, boolean isDeletePosition);
    }

    public interface OnParentItemClickListener {
        void onParentItemClick(int position);
    }

    /**
     * Only stores the index and does not notify the adapter, so the check mark moves when child
     * rows are next bound.
     */
    public void setCurrentPositionChecked(int currentPositionChecked) {
        mCurrentCheckedPosition = currentPositionChecked;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }

    public void setOnParentItemClickListener(OnParentItemClickListener onParentItemClickListener) {
        mOnParentItemClickListener = onParentItemClickListener;
    }
}
