/*
 * Data for one drawer section: a button name and its child list, exposed through the
 * ParentListItem interface.
 */
package com.zenrinor.weather.bean;

import com.zenrinor.weather.view.model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerExpandableBean implements ParentListItem {

    private List mExpandableList;
    private String mBtnName;

    public DrawerExpandableBean(String btnName, List list) {
        mBtnName = btnName;
        mExpandableList = list;
    }

    @Override
    public List getChildItemList() {
        // A null list yields a fresh empty list on each call, so callers never get null; a
        // non-null list is returned as is, not copied.
        if (mExpandableList == null) {
            return new ArrayList();
        }
        return mExpandableList;
    }

    public String getName() {
        return mBtnName;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every section starts expanded.
        return true;
    }
}
