/*
 * A switch preference that reads summary, switch-text and dependency attributes at construction.
 * On each bind, it pushes the checked state and the on and off texts into the `switchWidget` view
 * and attaches its one PreferenceCheckListener. A static initializer looks up the framework's
 * summary sync method by reflection, once per class load. When that lookup fails, binding still
 * works but skips the summary sync.
 */
package com.zenrinor.locker.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.TwoStatePreference;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.zenrinor.locker.R;
import com.zenrinor.locker.Styleable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Two-state preference that binds a SwitchCompat widget with custom on/off texts
 * and keeps the summary in sync through the framework's hidden syncSummaryView.
 */
public class FixedSwitchPreference extends TwoStatePreference {

    /**
     * Null when the reflective lookup failed; `onBindView` checks for this before invoking it.
     */
    private static Method syncSummaryMethod;

    private CharSequence textOn;
    private CharSequence textOff;

    /**
     * A single listener per preference, attached again on every bind.
     */
    private final PreferenceCheckListener listener = new PreferenceCheckListener(this);

    public FixedSwitchPreference(Context context) {
        this(context, null);
    }

    public FixedSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The indices follow the order of `Styleable.FixedSwitchPreference`: 0 summary on, 1 summary
     * off, 2 text on, 3 text off, 4 disable-dependents (default false). The TypedArray is recycled
     * once it has been read.
     */
    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleable.FixedSwitchPreference, defStyleAttr,
                defStyleRes);

        setSummaryOn(styledAttrs.getString(0));
        setSummaryOff(styledAttrs.getString(1));
        setTextOn(styledAttrs.getString(2));
        setTextOff(styledAttrs.getString(3));
        setDisableDependentsState(styledAttrs.getBoolean(4, false));
        styledAttrs.recycle();
    }

    /**
     * `notifyChanged` makes the preference bind again, so a visible switch picks up the new text.
     */
    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        notifyChanged();
    }

    public void setTextOff(CharSequence textOff) {
        this.textOff = textOff;
        notifyChanged();
    }

    /**
     * Opens the change listener to PreferenceCheckListener, which asks it before the switch state
     * is kept.
     */
    @Override
    public boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        View checkableView = view.findViewById(R.id.switchWidget);
        if (checkableView != null && checkableView instanceof Checkable) {
            // The listener is detached before `setChecked`, so restoring the stored state does not
            // reach PreferenceCheckListener as if the user had toggled the switch.
            if (checkableView instanceof SwitchCompat) {
                ((SwitchCompat) checkableView).setOnCheckedChangeListener(null);
            }

            ((Checkable) checkableView).setChecked(isChecked());

            if (checkableView instanceof SwitchCompat) {
                final SwitchCompat switchView = (SwitchCompat) checkableView;
                switchView.setTextOn(textOn);
                switchView.setTextOff(textOff);
                switchView.setOnCheckedChangeListener(listener);
            }
        }

        // A failed invoke is only printed, and the bind still finishes.
        if (syncSummaryMethod != null) {
            try {
                syncSummaryMethod.invoke(this, view);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    // Look up the hidden framework method that refreshes the summary view
    static {
        try {
            // `getDeclaredMethod` finds the method only if TwoStatePreference itself declares it
            // with a single View parameter.
            syncSummaryMethod = TwoStatePreference.class.getDeclaredMethod("syncSummaryView",
                    View.class);
            syncSummaryMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            syncSummaryMethod = null;
        }
    }
}
