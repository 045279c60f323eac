/*
 * Trampoline opened when a notification is tapped. It forwards its intent extras to
 * SettingsActivity in a new task and finishes at once, without setting any content of its own.
 */
package com.zenrinor.locker.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenrinor.locker.settings.SettingsActivity;

public class NotificationReceiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getApplicationContext();
        NotificationRouter.startActivityWithExtras(context, SettingsActivity.class, getIntent().getExtras());
        finish();
        super.onCreate(savedInstanceState);
    }
}
