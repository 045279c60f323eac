package com.zenrinor.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenrinor.util.IntentHelper;

import io.branch.referral.Branch;

/**
 * Transparent companion of the lock overlay: it keeps the app in front while locked, lets the
 * system keyguard step aside, and refits the lock view on every layout of its window.
 */
public class LockerActivity extends Activity {
    private static LockerActivity sInstance;

    public static void start(Context context) {
        Intent intent = new Intent(context, LockerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        IntentHelper.startActivitySafe(context, intent);
    }

    public static LockerActivity getInstance() {
        return sInstance;
    }

    public static void finishLocker() {
        if (sInstance != null) {
            sInstance.finish();
            sInstance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LockerLayoutListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Branch.getInstance().initSession(new BranchInitCallback(this), getIntent().getData(), this);
    }

    @Override
    public void onBackPressed() {
        // The lock cannot be left with BACK.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
