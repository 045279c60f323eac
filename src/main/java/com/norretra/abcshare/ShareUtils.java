package com.norretra.abcshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds the share targets and sends the share to the chosen one.
 */
public class ShareUtils {

    /**
     * Activities offered first, in this order; the other targets follow in the system's order.
     */
    private static final List<String> PREFERRED_ACTIVITIES = Arrays.asList(
            "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
            "com.facebook.messenger.intents.ShareIntentHandler",
            "com.whatsapp.ContactPicker",
            "com.twitter.composer.ComposerActivity",
            "com.google.android.gm.ComposeActivityGmailExternal");

    /**
     * Every activity that takes an ACTION_SEND of text/plain, preferred ones first.
     */
    static List<ShareItem> loadShareItems(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(newShareIntent(), 0);
        List<ShareItem> items = new ArrayList<>();
        for (ResolveInfo info : infos) {
            // The label is stored as a String: ShareItemClickListener casts it.
            items.add(new ShareItem(info.loadLabel(pm).toString(), info.loadIcon(pm),
                    info.activityInfo.packageName, info.activityInfo.name));
        }
        Collections.sort(items, new ShareItemComparator(PREFERRED_ACTIVITIES));
        return items;
    }

    static void shareStatic(Context context, ComponentName componentName, String shareText) {
        Intent shareIntent = newShareIntent();
        shareIntent.setComponent(componentName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Branch for a short link made from the label and shareInfo; the listener gets the link
     * or the error.
     */
    static void shareDynamic(Context context, String label, ComponentName componentName, ShareInfo shareInfo,
                             ShareLinkListener listener) {
        BranchShareManager manager = BranchShareManager.getInstance();
        manager.createShortLink(context, manager.buildLinkProperties(label, shareInfo), listener);
    }

    private static Intent newShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }
}
