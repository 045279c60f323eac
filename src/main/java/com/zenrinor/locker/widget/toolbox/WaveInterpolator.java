/*
 * Maps progress onto a sine over 0 to 120 degrees and mirrors values above 1, so the curve reaches
 * 1 at the midpoint, dips, and ends near 1.
 */
package com.zenrinor.locker.widget.toolbox;

import android.util.Log;
import android.view.animation.BounceInterpolator;

public class WaveInterpolator extends BounceInterpolator {
    @Override
    public float getInterpolation(float input) {
        float radians = (float)(120.0F * input / 180.0F * Math.PI);
        // Example: input 0.75 gives 90 degrees and 1.1547, folded to 0.8453; inputs 0.5 and 1 give
        // about 1.
        input = (float)Math.sin(radians) * 1.1547F;
        if (input > 1.0F)
            input = 2.0F - input;
        Log.d(getClass().getSimpleName(),"getInterpolation: "+input);
        return input;
    }
}
