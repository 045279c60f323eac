/*
 * Callback for airplane mode, where true means the setting reads on.
 */
package com.zenrinor.locker.widget.toolbox;

public interface AirplaneListener {
	public void onAirplaneModeChanged(boolean state);
}
