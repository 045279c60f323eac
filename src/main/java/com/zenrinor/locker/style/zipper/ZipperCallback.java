/*
 * Callback contract with a single no-argument, no-result method, onUpdate.
 */
package com.zenrinor.locker.style.zipper;

public interface ZipperCallback {
	void onUpdate();
}
