/*
 * Lets the user choose which launchable apps the locker shows notifications for. On creation it
 * lists the launcher apps other than this one, marks those already saved in the locker settings,
 * and gives packages from a fixed priority list their list position as order before sorting. The
 * adapter, comparator and click listener read and change the shared appItems list directly. On
 * pause the selected package names are saved, and the running notification listener, if any, is
 * told.
 */
package com.zenrinor.locker.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.locker.widget.notifications.NotificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationManagerFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared with the adapter, click listener and comparator; null until loadApps runs in
     * onCreate.
     */
    ArrayList<AppItem> appItems;
    /**
     * Set in loadApps; the adapter and comparator use it to resolve labels and icons.
     */
    PackageManager packageManager;
    private RecyclerView appList;
    private LockerSettings preferences;

    private void loadApps() {
        preferences = LockerSettings.getInstance(getActivity());
        packageManager = getActivity().getPackageManager();
        Set<String> notificationApps = preferences.getNotificationApps();
        List priorityPackages = new ArrayList();
        // A package's index here becomes its order value, which the comparator sorts in ascending
        // order among apps with the same selection.
        String[] priorityList = "com.android.contacts,com.android.dialer,com.android.htcdialer,com.sec.android.app.dialertab,com.sonyericsson.android.socialphonebook,com.android.htccontacts,com.htc.contacts,com.google.android.dialer,com.yulong.android.contacts.dial,com.lenovo.ideafriend,com.handcent.nextsms,com.android.mms,com.sonyericsson.conversations,com.motorola.messaging,com.htc.sense.mms,com.google.android.talk,com.facebook.katana,com.tencent.mobileqq,com.tencent.mm".split(",");
        for (String priorityPackage : priorityList) {
            priorityPackages.add(priorityPackage);
        }
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // Queries the activities that handle MAIN in the LAUNCHER category.
        List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(intent, 0);
        appItems = new ArrayList();
        String packageName = getActivity().getApplicationContext().getPackageName();
        for (ResolveInfo resolveInfo : launcherActivities) {
            String pkg = resolveInfo.activityInfo.packageName;
            if (!packageName.equals(pkg)) {
                AppItem appItem = new AppItem(resolveInfo);
                if (notificationApps != null) {
                    appItem.setSelected(notificationApps.contains(pkg));
                }
                // ArrayList.contains uses AppItem equality; this matters when one package has
                // several launcher activities.
                if (!appItems.contains(appItem)) {
                    appItems.add(appItem);
                }
                if (priorityPackages.contains(pkg)) {
                    appItem.setOrder(priorityPackages.indexOf(pkg));
                }
            }
        }
        Collections.sort(appItems, new AppInfoComparator(this));
    }

    private void initViews(View view) {
        ViewUtils.setupTitleBar(view, this, R.string.app_notification_warn);
        appList = (RecyclerView) view.findViewById(R.id.notification_recycler_view);
        appList.setLayoutManager(new LinearLayoutManager(getActivity()));
        appList.setAdapter(new NotificationAppAdapter(this));
    }

    public boolean isNotificationAccessEnabled(Activity activity) {
        // Checks through the base context whether the notification listener has access. The click
        // listener calls this before each toggle.
        return NotificationListener.isListenerEnabled(activity.getBaseContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // Closes this screen only when a back stack entry exists; without one the back
                // button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loads apps here, before onCreateView builds the adapter that reads appItems and
        // packageManager.
        loadApps();
        Analytics.sendScreen("settings_notifications");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.notification_manager_main, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collects the package names of every checked item; if nothing is checked, an empty set is
        // passed.
        Set selectedPackages = new HashSet();
        for (AppItem appItem : appItems) {
            if (appItem.isSelected()) {
                selectedPackages.add(appItem.getPackageName());
            }
        }
        preferences.setNotificationApps(selectedPackages);
        // Calls the listener instance only if one exists, with null as the argument.
        if (NotificationListener.getInstance() != null) {
            NotificationListener.getInstance().handleNotificationChange(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
