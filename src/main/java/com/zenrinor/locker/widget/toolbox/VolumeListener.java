/*
 * Both are called together by VolumeController, vibrate state first.
 */
package com.zenrinor.locker.widget.toolbox;

public interface VolumeListener {
	public void onVibrateChanged(boolean state);
	public void onVolumeChanged(int value);
}
