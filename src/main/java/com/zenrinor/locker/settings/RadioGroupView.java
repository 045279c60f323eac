/*
 * Keeps single selection across RadioButtons anywhere under this layout, not just its direct
 * children. The constructor creates a RadioGroupCheckListener and a RadioGroupHierarchyListener
 * bound to this view. The package-visible fields and helpers (checkedId, checkingInProgress,
 * checkedStateTracker, setCheckedId, setCheckedStateForView, findRadioButtons) are the state and
 * operations it shares with them.
 */
package com.zenrinor.locker.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout radio group that also tracks RadioButtons nested inside its child rows, keeping at
 * most one of them checked.
 */
public class RadioGroupView extends LinearLayout {
    /** Id of the checked radio button; -1 when none is checked. */
    int checkedId = -1;
    boolean checkingInProgress;
    /**
     * Built once in the constructor and reachable by classes in this package.
     */
    CompoundButton.OnCheckedChangeListener checkedStateTracker;
    private RadioGroupHierarchyListener hierarchyListener;
    private OnCheckedIdChangeListener onCheckedIdChangeListener;

    public RadioGroupView(Context context) {
        this(context, null);
    }

    public RadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedStateTracker = new RadioGroupCheckListener(this);
        hierarchyListener = new RadioGroupHierarchyListener(this);
        // super is called directly because the override below only records the caller's listener
        // inside hierarchyListener; the internal listener stays installed.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Replacing the caller's listener never detaches the internal one; passing null only
        // clears the wrapped reference.
        hierarchyListener.wrappedListener = listener;
    }

    public void setOnCheckedIdChangeListener(OnCheckedIdChangeListener listener) {
        onCheckedIdChangeListener = listener;
    }

    void setCheckedId(int id) {
        // The listener is told on every call, even when id equals the old value.
        checkedId = id;
        if (onCheckedIdChangeListener != null) {
            onCheckedIdChangeListener.onCheckedIdChanged(this, checkedId);
        }
    }

    void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; an id that matches
        // no RadioButton is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * The radio buttons in the subtree of view, view itself included.
     */
    List<RadioButton> findRadioButtons(View view) {
        List<RadioButton> buttons = new ArrayList<>();
        // A RadioButton is returned without looking inside it. A row holding a label and a button
        // yields a one-item list; a leaf that is not a group yields an empty list.
        if (view instanceof RadioButton) {
            buttons.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                buttons.addAll(findRadioButtons(group.getChildAt(i)));
            }
        }
        return buttons;
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get BaseLayoutParams built from their attributes.
        return new BaseLayoutParams(getContext(), attrs);
    }
}
