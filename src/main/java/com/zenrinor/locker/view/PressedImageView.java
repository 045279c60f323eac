/*
 * Image view that dims itself to alpha 50 while disabled or pressed and returns to full opacity
 * otherwise.
 */
package com.zenrinor.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PressedImageView extends ImageView {

  public PressedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void setEnabled(boolean enabled) {
    if (!enabled) {
      // The int form of setAlpha takes 0 to 255, so 50 is about a fifth of full opacity.
      setAlpha(50);
    } else {
      setAlpha(255);
    }
    super.setEnabled(enabled);
  }

  @Override public void setPressed(boolean pressed) {
    if (pressed) {
      setAlpha(50);
    } else {
      setAlpha(255);
    }
    super.setPressed(pressed);
  }
}
