package com.zenrinor.locker.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.util.IntentHelper;

/**
 * Asks the user to rate the app. Rating marks the prompt done, so shouldShowRateUs stays false
 * from then on, and opens the app's store page; cancel only closes the dialog.
 */
public class RateUsDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rate_us_title);
        builder.setMessage(R.string.rate_us_message);
        builder.setPositiveButton(R.string.rate_us_rate, this);
        builder.setNegativeButton(R.string.theme_dialog_cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = getActivity();
        LockerSettings.getInstance(context).markRateUsDone();
        String pkg = context.getPackageName();
        // Without a store app the store's web page opens instead.
        if (!IntentHelper.startActivitySafe(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)))) {
            IntentHelper.startActivitySafe(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
