/*
 * Keeps one cached copy of the system screen brightness setting and passes it to registered
 * listeners. The constructor reads the setting and registers a BrightnessObserver on its URI,
 * which rereads the setting and notifies listeners on each change. setBrightness writes the
 * setting but not the cached field, so listeners learn of a write only through that observer.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.zenrinor.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class BrightnessController {
    /**
     * Made on the first getInstance call; later calls ignore their Context argument.
     */
    private static BrightnessController instance;
    private BrightnessController(Context context) {
        this.context = context.getApplicationContext();
        try {
            brightness = Settings.System.getInt(this.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting leaves brightness at 0 until the observer reads it.
            e.printStackTrace();
        }
        // Field initializers run before this body, so brightnessObserver already exists when it is
        // registered.
        registerObserver(context);
    }

    public static BrightnessController getInstance(Context context){
        if(null == instance) {
            instance = new BrightnessController(context);
        }
        return instance;
    }

    /**
     * new Handler() uses the Looper of the thread that runs the constructor, and onChange is
     * delivered on that thread.
     */
    private ContentObserver brightnessObserver = new BrightnessObserver(this,new Handler());
    Context context;
    int brightness;
    private List<BrightnessListener> listeners = new ArrayList<>();

    private void registerObserver(Context context){
        ContentResolver cr = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        cr.registerContentObserver(uri,true,brightnessObserver);
    }
    final void notifyListeners(){
        if(!listeners.isEmpty()){
            for(int i =0;i<listeners.size();i++)
                listeners.get(i).onBrightnessChanged(getBrightness());
        }
    }
    public int getBrightness(){
        return brightness;
    }
    public void setBrightness(int value){
        // A value equal to the cached brightness is skipped without any write.
        if(value != getCurrentBrightness()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without write permission the intent for the permission screen is handed to
                // IntentHelper.sendToLocker, yet the writes below are still tried; any failure
                // from them is logged.
                if (!Settings.System.canWrite(context)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentHelper.sendToLocker(intent);
                }
            }
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
                // Manual mode keeps the written level from being replaced by automatic adjustment.
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
            } catch (Exception e) {
                Log.e(BrightnessController.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
    public void addListener(BrightnessListener listener){
        // Duplicates by equals are ignored; adding a new listener re-sends the cached value to
        // every listener, not only the new one.
        if(!listeners.contains(listener)){
            listeners.add(listener);
            notifyListeners();
        }
    }
    public int getCurrentBrightness(){
        return brightness;
    }

    public void removeListener(BrightnessListener listener) {
        listeners.remove(listener);
    }
}
