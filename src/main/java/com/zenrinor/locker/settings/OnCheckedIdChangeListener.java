package com.zenrinor.locker.settings;

/**
 * Implemented by observers of a RadioGroupView that need the newly checked id.
 */
public interface OnCheckedIdChangeListener {
    /**
     * <p>Called when the checked radio button has changed.</p>
     *
     * @param group the group in which the checked radio button has changed
     * @param checkedId the id of the newly checked radio button
     */
    void onCheckedIdChanged(RadioGroupView group, int checkedId);
}
