package com.zenrinor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.locker.LockerService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action passes this class's simple name instead, so start() never
        // gets an empty reason.
        LockerService.start(context, TextUtils.isEmpty(action) ? getClass().getSimpleName() : action);
        Log.i(getClass().getSimpleName(), intent.toString());
    }
}
