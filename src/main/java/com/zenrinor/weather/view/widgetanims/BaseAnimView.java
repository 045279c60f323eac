/*
 * Contract for a weather view that exposes its root view and starts its animation.
 */
package com.zenrinor.weather.view.widgetanims;

import android.view.View;

public abstract class BaseAnimView {
    public abstract View getView();
    public abstract void startAnim();
}
