/*
 * Watches views added to or removed from a RadioGroupView. It attaches the group's check tracker
 * to each radio button found in an added child and detaches it from those in a removed one. Both
 * callbacks then forward to wrappedListener, if set, so an outside hierarchy listener still hears
 * of each change.
 */
package com.zenrinor.locker.settings;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    final RadioGroupView radioGroup;

    // Listener to which hierarchy changes are passed on
    ViewGroup.OnHierarchyChangeListener wrappedListener;

    RadioGroupHierarchyListener(RadioGroupView group) {
        radioGroup = group;
    }

    @SuppressLint("NewApi")
    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only views added directly to the group are scanned; changes under another parent are
        // passed on without wiring any buttons.
        if (parent == radioGroup) {
            List<RadioButton> children = radioGroup.findRadioButtons(child);
            if (children != null && children.size() > 0) {
                for (RadioButton button : children) {

                    // Give the radio button an ID if it has none and the OS allows
                    if (button.getId() == View.NO_ID){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            button.setId(View.generateViewId());
                        }
                    }

                    // Add listener
                    button.setOnCheckedChangeListener(radioGroup.checkedStateTracker);
                }
            }
        }
        if (wrappedListener != null) {
            wrappedListener.onChildViewAdded(parent, child);
        }
    }

    @Override public void onChildViewRemoved(View parent, View child) {
        if (parent == radioGroup) {
            List<RadioButton> children = radioGroup.findRadioButtons(child);
            if (children != null && children.size() > 0) {
                for (RadioButton button : children) {
                    // Unset listener
                    button.setOnCheckedChangeListener(null);
                }
            }
        }
        if (wrappedListener != null) {
            wrappedListener.onChildViewRemoved(parent, child);
        }
    }
}
