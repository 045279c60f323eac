/*
 * Tracks airplane mode and passes its state to registered listeners. An AirplaneModeReceiver for
 * the airplane-mode-changed broadcast calls notifyListeners with the state re-read from system
 * settings. addListener also sends the current state to each newly added listener at once. On
 * platform levels below 18, setAirplaneMode writes the setting itself and broadcasts the change.
 * From 18 on, it only opens the system airplane settings screen through the locker and ignores the
 * requested state.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.zenrinor.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton whose receiver is registered with the application context of the first
 * context passed in. release() unregisters it from that same application context and drops the
 * instance; the next getInstance builds a new one.
 */
public class AirplaneModeController {

	/**
	 * Listeners in the order they were added; addListener skips any listener already present.
	 */
	private List<AirplaneListener> listeners = new ArrayList<AirplaneListener>();
	/**
	 * Resolver from the context given at creation; isAirplaneModeOn reads through it on every
	 * call.
	 */
	private ContentResolver resolver;
	private BroadcastReceiver receiver;
	private static AirplaneModeController instance;
	
	public static AirplaneModeController getInstance(Context context){
		if(instance == null){
			instance =  new AirplaneModeController(context);
		}
		return instance;
	}
	
	private AirplaneModeController(Context context){
		resolver = context.getContentResolver();
		registerReceiver(context);
	}
	
	/**
	 * Reached from the receiver on each broadcast and from addListener; every listener gets the
	 * same state, including listeners that were added earlier.
	 */
	void notifyListeners(boolean state){
		if(!listeners.isEmpty()){
			for(int i=0 ; i<listeners.size(); i++){
				listeners.get(i).onAirplaneModeChanged(state);
			}
		}
	}
	
	public static void release(Context context){
		if(instance != null){
			IntentHelper.unregisterReceiverSafe(context.getApplicationContext(), instance.receiver);
			instance = null;
		}
	}	
	
	private void registerReceiver(Context context){
		receiver = new AirplaneModeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		IntentHelper.registerReceiverSafe(context.getApplicationContext(), receiver, filter);
	}
	
	/**
	 * Below API 18 the setting is written directly, then the change broadcast is sent so the
	 * receiver notifies listeners.
	 */
	public void setAirplaneMode(Context context, boolean state){
		if(Build.VERSION.SDK_INT >= 18){
			Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			IntentHelper.sendToLocker(intent);
		}else{
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, state ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// The extra holds the text "true" or "false", built by string concatenation.
			intent.putExtra("state", state + "");
			IntentHelper.sendBroadcastSafe(context, intent);
		}
	}
	
	public void addListener(AirplaneListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
			notifyListeners(isAirplaneModeOn());
		}
	}

	public boolean isAirplaneModeOn(){
		// A missing setting falls back to 0, so only a stored value of 1 counts as on.
		return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	
	public void removeListener(AirplaneListener listener){
		listeners.remove(listener);
	}
}
