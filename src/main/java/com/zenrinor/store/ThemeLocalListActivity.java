/*
 * Lists the themes stored on the device under a title bar with a back button, and asks for write
 * access to external storage as soon as it is created. When access is granted, the result is
 * passed on to every fragment in the support fragment manager so the fragments can react to it. A
 * denial or an empty result is not forwarded.
 */
package com.zenrinor.store;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.StringRes;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.util.PermissionUtils;
import com.zenrinor.util.DeviceUtil;

import java.util.List;

public class ThemeLocalListActivity extends AppCompatActivity
        implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.activity_theme_local_list);

        DeviceUtil.setTranslucentStatus(this);

        TextView titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText(StringRes.theme_title_local);
        findViewById(IdRes.title_back).setOnClickListener(this);

        // The answer is expected back in onRequestPermissionsResult under
        // EXTERNAL_STORAGE_REQ_CODE.
        PermissionUtils.requestPermissions(ThemeLocalListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionUtils.EXTERNAL_STORAGE_REQ_CODE);

        Analytics.sendScreen("settings_theme_local");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.title_back) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // storage permission requested in onCreate; forward a grant to the fragments
            case PermissionUtils.EXTERNAL_STORAGE_REQ_CODE:
                // Only the first result is checked, matching the single permission requested. An
                // empty array, as when the request is cancelled, is ignored.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Fragments do not get this callback on their own when the activity made
                        // the request, so it is forwarded to each non-null one.
                        List<Fragment> fragments = getSupportFragmentManager().getFragments();
                        if (fragments != null) {
                            for (Fragment fragment : fragments) {
                                if (fragment != null) {
                                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
