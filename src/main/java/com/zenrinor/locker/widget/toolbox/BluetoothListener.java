/*
 * Callback for Bluetooth state; true covers both on and turning on.
 */
package com.zenrinor.locker.widget.toolbox;

public interface BluetoothListener{
	public void onBluetoothChanged(boolean state);
}
