/*
 * Reads and changes the ringer mode and stream volumes, and keeps listeners up to date. A
 * RingerModeReceiver is registered for ringer-mode and volume-changed broadcasts. notifyListeners
 * gives each listener the vibrate state, then the ring stream volume. addListener and refresh send
 * the same pair on demand. The ring stream maximum, read once at creation, is the scale for
 * setVolume, which writes one index to three streams.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.zenrinor.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class VolumeController {

	private AudioManager audioManager;
	/**
	 * Read once in the constructor and never refreshed.
	 */
	private int maxVolume;
	private List<VolumeListener> listeners = new ArrayList<VolumeListener>();
	private BroadcastReceiver receiver;
	private static VolumeController instance;

	public static VolumeController getInstance(Context context) {
		if (instance == null)
			instance = new VolumeController(context);
		return instance;
	}

	private VolumeController(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		registerReceiver(context);
	}

	public static void release(Context context) {
		if (instance != null) {
			IntentHelper.unregisterReceiverSafe(context.getApplicationContext(), instance.receiver);
			instance = null;
		}
	}
	
	private void registerReceiver(Context context){
		receiver = new RingerModeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		// The volume-changed action is named by a literal string, not an AudioManager constant,
		// and is filtered alongside ringer mode changes.
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		IntentHelper.registerReceiverSafe(context.getApplicationContext(), receiver, filter);
	}


	final void notifyListeners() {
		if (!listeners.isEmpty())
			for (int i = 0; i < listeners.size(); i++) {
				// Both values are re-read for each listener, so every call reports current state.
				listeners.get(i).onVibrateChanged(isVibrateOn());
				listeners.get(i).onVolumeChanged(getVolume());
			}
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setVolume(int volume) {
		Log.d(getClass().getSimpleName(), "setVolume" + volume);
		// Flags of 0 show no UI and play no sound. The same index goes to all three streams, e.g.
		// slider position 7 sets ring, music and alarm to 7 each.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
	}

	public void addListener(VolumeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			notifyListeners();
		}
	}

	/**
	 * Silent and normal both move to vibrate; any other mode is left unchanged. Always returns 0.
	 */
	public int toggleRingerMode() {
		// 获取当前系统的铃声模式
		int currentMode = audioManager.getRingerMode();
		switch (currentMode) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_NORMAL:
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_VIBRATE: // 振动模式下，设置为普通模式
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		}
		return 0;
	}

	public void removeListener(VolumeListener listener) {
		listeners.remove(listener);
	}

	public boolean isVibrateOn() {
		boolean state = false;
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_VIBRATE:
			state = true;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			// In normal mode, vibrate counts as on only when the ringer vibrate setting is on.
			state = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
			break;
		case AudioManager.RINGER_MODE_SILENT:
		default:
			state = false;
			break;
		}

		return state;
	}

	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_RING);
	}

	/**
	 * Sends current values to every listener without waiting for a broadcast; ToolboxView calls it
	 * each time the panel shows.
	 */
	public void refresh() {
		notifyListeners();
	}
}
