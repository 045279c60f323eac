/*
 * Receives the outcome of a dynamic share started by ShareDialog.share and closes the dialog. Both
 * outcomes clear the dialog's sharing flag and hide its progress view. On success the returned
 * link goes as plain text straight to the component the user picked. On error only a toast is
 * shown, and the dialog is dismissed in either case.
 */
package com.norretra.abcshare;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class DialogShareCallback implements ShareLinkListener {

    final ShareDialog shareDialog;
    /**
     * The package and activity the user tapped, so the send intent skips the system chooser and
     * opens that app directly.
     */
    final ComponentName component;

    DialogShareCallback(ShareDialog sd, ComponentName cn) {
        this.shareDialog = sd;
        this.component = cn;
    }

    @Override
    public void onSuccess(String shareLink) {
        // Reset before the launch, so the flag is already false whichever way startActivity ends.
        shareDialog.sharing = false;
        shareDialog.progressView.setVisibility(View.INVISIBLE);
        Intent shareIntent =  new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setComponent(component);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        // A failed launch, for example when the target activity no longer exists, is told as on
        // the error path. The dialog is still dismissed below.
        try {
            shareDialog.context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(shareDialog.context.getApplicationContext(), "shared failed!", Toast.LENGTH_SHORT).show();
        }
        shareDialog.dismiss();
    }

    @Override
    public void onError(String userInfo) {
        shareDialog.sharing = false;
        shareDialog.progressView.setVisibility(View.INVISIBLE);
        Toast.makeText(shareDialog.context.getApplicationContext(), "shared failed!", Toast.LENGTH_SHORT).show();
        shareDialog.dismiss();
    }
}
