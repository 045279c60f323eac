/*
 * Runnable that clears the selected state of the echo view's children, one per adapter item, from
 * index 0 up to the adapter's count.
 */
package com.zenrinor.locker.widget.password;

import android.view.View;

class ClearSelectionTask implements Runnable{

	final PasswordEchoView echoView;
	
	ClearSelectionTask(PasswordEchoView echoView){
		this.echoView = echoView;
	}
		
	@Override
	public void run() {
		for(int i = 0; i < echoView.getAdapter().getCount(); i++){
			View v = echoView.getChildAt(i);
			v.setSelected(false);
		}
	}
}
