/*
 * Keeps BrightnessController's cached brightness in step with the system setting. Each onChange
 * rereads the setting into the controller's field and notifies its listeners; a missing setting
 * prints a stack trace, leaves the field unchanged and notifies no one.
 */
package com.zenrinor.locker.widget.toolbox;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {
    final BrightnessController brightnessController;

    BrightnessObserver(BrightnessController brightnessController, Handler handler) {
        super(handler);
        this.brightnessController = brightnessController;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            brightnessController.brightness = Settings.System.getInt(brightnessController.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            brightnessController.notifyListeners();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
