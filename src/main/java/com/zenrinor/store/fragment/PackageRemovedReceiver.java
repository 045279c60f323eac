package com.zenrinor.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenrinor.store.ThemeLocalListActivity;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.Utilities;

/**
 * Reacts to any package removal while registered, not only this page's theme, but not to the
 * removal that comes before an update re-adds the package. It drops that
 * package's local record, then either restarts the app if it was the current theme, or opens the
 * local theme list and finishes.
 */
class PackageRemovedReceiver extends BroadcastReceiver {
    final ThemeLocalDetailFragment fragment;

    PackageRemovedReceiver(ThemeLocalDetailFragment themeLocalDetailfragment) {
        this.fragment = themeLocalDetailfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // For a "package:" URI the scheme-specific part is the package name.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            ThemeDao.getInstance(fragment.getContext()).deleteLocalTheme(packageName);
            if (packageName.equals(fragment.mThemeManager.getCurThemeName())) {
                PackageManager pm = fragment.getActivity().getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(fragment.getActivity().getPackageName());
                fragment.startActivity(launchIntent);
            } else {
                Intent allIntent = new Intent(fragment.getContext(), ThemeLocalListActivity.class);
                allIntent.putExtra("theme", 1);//跳转到本地的item项
                Utilities.startActivitySafely(fragment.getContext(), allIntent);
                fragment.getActivity().finish();
            }
        }
    }
}
