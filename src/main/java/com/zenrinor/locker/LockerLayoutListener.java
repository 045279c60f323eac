/*
 * On each global layout of the view tree it is registered on, asks the running LockerService, if
 * one exists, to re-run its locker view's onShown hook.
 */
package com.zenrinor.locker;

import android.view.ViewTreeObserver;

class LockerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LockerActivity mActivity;

    LockerLayoutListener(LockerActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onGlobalLayout() {
        LockerService service = LockerService.getInstance();
        if (service != null) {
            service.refreshView();
        }
    }
}
