/*
 * Wraps the system DownloadManager to enqueue APK downloads, read their progress, open the
 * downloaded file and cancel them. It also checks whether the system downloads provider package is
 * enabled; if it is not, it can show a dialog whose only button opens that package's settings
 * page. The id returned by startDownload is the key that queryProgress, getDownloadInputStream and
 * cancelDownload take.
 */
package com.zenrinor.store.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /**
     * Package of the system downloads provider, whose enabled state is checked and whose settings
     * page is opened.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    private Context mContext;
    private DownloadManager mDownloadManager;

    public DownloadHelper(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Opens the app-details settings for the downloads provider; if no activity handles that, it
     * falls back to the general list of applications.
     */
    static void enableDownloadManager(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * DownloadManager.remove cancels the download, removes its entry and deletes any downloaded
     * file.
     */
    public void cancelDownload(long id) {
        mDownloadManager.remove(id);
    }

    /**
     * The dialog cannot be cancelled, so it stays until the user presses ok, which opens the
     * settings page.
     */
    private static AlertDialog createDialog(final Context context) {
        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setTextSize(16.0F);
        textView.setText("DownloadManager is disabled. Please enable it.");

        // The text view is inset by 50 px on the left and right and 30 px on the top and bottom.
        return new AlertDialog.Builder(context)
                .setView(textView, 50, 30, 50, 30)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableDownloadManager(context);
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * The provider counts as enabled unless its setting is one of the disabled states, so the
     * default and enabled states both give true. DISABLED_UNTIL_USED counts as disabled only above
     * API 18, because that constant exists from API 18 on.
     */
    public boolean checkDownloadManagerEnable() {
        boolean enable = false;

        PackageManager packageManager = mContext.getPackageManager();

        int setting = packageManager.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                    setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                enable = true;
            }
        } else {
            if (setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                enable = true;
            }
        }

        return enable;
    }

    public void showDownloadManagerEnableDialog() {
        AlertDialog dialog = createDialog(mContext);
        dialog.show();
    }

    /**
     * Only the name part of destinationFile is used, and the file lands in the public Downloads
     * directory; for example, "/a/b/app.apk" becomes Downloads/app.apk. Returns the
     * DownloadManager id.
     */
    public long startDownload(String url, String title, String description,
                                     String destinationFile) {
        Log.d("xxxxx", "start download url:" + url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");

        File file = new File(destinationFile);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName());

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager
                .Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        return mDownloadManager.enqueue(request);
    }

    /**
     * A snapshot of one download. It is Serializable, so it can travel in an Intent or Bundle
     * extra.
     */
    public static class DownloadProgressInfo implements Serializable {
        public int status;
        /**
         * Holds COLUMN_TOTAL_SIZE_BYTES, which DownloadManager reports as -1 until the size is
         * known.
         */
        public int totalSize;
        public int downloadedSize;
    }

    /**
     * For an unknown id, or a null cursor, every field stays 0, and a status of 0 matches no
     * DownloadManager status constant.
     */
    public DownloadProgressInfo queryProgress(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        DownloadProgressInfo downloadProgressInfo = new DownloadProgressInfo();

        query.setFilterById(id);

        Cursor cursor = mDownloadManager.query(query);

        if(cursor != null && cursor.moveToFirst()) {
            downloadProgressInfo.status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            downloadProgressInfo.totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            downloadProgressInfo.downloadedSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        }

        if(cursor != null) {
            cursor.close();
        }

        return downloadProgressInfo;
    }

    /**
     * Tries openDownloadedFile first; on FileNotFoundException it opens the download's content URI
     * through the ContentResolver instead. It returns null if both fail or the descriptor is null.
     * The AutoCloseInputStream closes the descriptor when the caller closes the stream.
     */
    public InputStream getDownloadInputStream(long id) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = mDownloadManager.openDownloadedFile(id);
            if(parcelFileDescriptor != null) {
                return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            try {
                return mContext.getContentResolver().openInputStream(mDownloadManager.getUriForDownloadedFile(id));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }
}
