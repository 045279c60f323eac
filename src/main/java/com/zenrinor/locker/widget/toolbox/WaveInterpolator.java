package com.zenrinor.locker.widget.toolbox;

import android.util.Log;
import android.view.animation.BounceInterpolator;

public class WaveInterpolator extends BounceInterpolator {
    @Override
    public float getInterpolation(float paramFloat) {
        // Maps t to t·120° in radians. Scaling the sine by 1.1547 (about 1/sin 60°) makes t=0.5
        // and t=1 both give 1.0.
        float f = (float)(120.0F * paramFloat / 180.0F * Math.PI);
        paramFloat = (float)Math.sin(f) * 1.1547F;
        // Folds overshoot back below 1. At t=0.75 the value 1.1547 becomes 0.845, a dip before
        // settling at 1.
        if (paramFloat > 1.0F)
            paramFloat = 2.0F - paramFloat;
        Log.d(getClass().getSimpleName(),"getInterpolation: "+paramFloat);
        return paramFloat;
    }
}
