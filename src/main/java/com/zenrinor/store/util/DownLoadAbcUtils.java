/*
 * Checks a remote endpoint for a newer app version and, when one is offered, shows a dialog that
 * opens the store listing, installs an APK that was already downloaded, or downloads the APK
 * through DownloadManager. checkUpdate must come first, because it sets mContext, which the URL
 * builder, the DownloadManager lookup and the dialog all use. The activity given to getInstance is
 * used only for permission checks and for starting the installer. Control runs from checkUpdate
 * through checkVersion to a Volley GET, whose response fills the update fields and shows the
 * dialog. After startDownload, mHandler polls the download and opens the installer once it
 * succeeds, with mDownloadId shared by the query, download, polling and install steps.
 */
package com.zenrinor.store.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.zenrinor.locker.resource.LayoutResourceIds;
import com.zenrinor.locker.resource.StringRes;
import com.zenrinor.locker.resource.StyleResourceIds;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadAbcUtils {

    /**
     * Message.what value that mHandler reacts to; each message with it polls the current download
     * once.
     */
    private static final int MSG_REFRESH_PROGRESS = 0;
    private Activity mActivity;
    private static boolean mIsManual;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_IDLE = 3;
    /**
     * Age limit in seconds for reusing a finished download: queryDownloadFiles compares the
     * seconds since the file was last modified against it, so a file finished 300 or more seconds
     * ago is ignored.
     */
    public static final int DOWNLOAD_FILE_EXPIRE_TIME = 300;
    /**
     * Last DownloadManager status read by mHandler, compared with
     * DownloadManager.STATUS_SUCCESSFUL and not with this class's STATUS_ constants.
     */
    int status;
    /**
     * Filled by the update response from the keys update_type, title, descript, play_store and
     * url; updateType decides whether the dialog gets a skip button.
     */
    String updateType, title, descript, playStoreUrl, downloadUrl;
    private Dialog mUpdateDialog;
    private String fileName;
    /**
     * Download to install: set by enqueue in startDownload, or by queryDownloadFiles when it finds
     * a finished APK it can reuse.
     */
    long mDownloadId;
    DownloadManager mDownloadManager;
    /**
     * Base endpoint; getCheckUpdateRequest swaps in the full query URL only while this still
     * equals the default.
     */
    private String mCheckUpdateUrl = "http://update.sampleapp.example/update/";
    private int localVersionCode;
    private PackageInfo packageInfo;

    private TelephonyManager telephonyManager;
    private Uri uri;

    /**
     * Set only by checkUpdate, so it stays null until that has run.
     */
    Context mContext;

    /**
     * Private, so instances come only from getInstance.
     */
    private DownLoadAbcUtils(Activity activity) {
        mActivity = activity;
    }

    //检测版本
    private void checkVersion() {
        // Without READ_PHONE_STATE no request is sent and no dialog appears; getInstance asks for
        // the permission but does not wait for the answer.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            RequestQueue requestQueue = VolleyUtil.getRequestQueue(mContext);

            JsonObjectRequest jsonObjectRequest = getCheckUpdateRequest();
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * On success it reads five values from the JSON and shows the update dialog. A missing key
     * throws JSONException, which is logged, and no dialog is shown. Network errors are only
     * logged.
     */
    private JsonObjectRequest getCheckUpdateRequest() {
        // Because the check is against the default literal, the query string is built only once.
        // Later requests reuse the same URL, including its r value. If getUrl returns null, the
        // request goes to the bare base URL.
        if ("http://update.sampleapp.example/update/".equals(mCheckUpdateUrl)) {
            String url = getUrl();
            if (url != null) {
                mCheckUpdateUrl = url;
            }
        }

        // An empty JSON object is passed as the request body of the GET.
        Map map = new HashMap();
        JSONObject jsonObject = new JSONObject(map);

        return new JsonObjectRequest(Request.Method.GET,
                mCheckUpdateUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    updateType = (String) response.get("update_type");
                    title = (String) response.get("title");
                    descript = (String) response.get("descript");
                    playStoreUrl = (String) response.get("play_store");
                    downloadUrl = (String) response.get("url");

                    showUpdateDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    // 获取DownloadManager
    private DownloadManager getDownloadManager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Asks for READ_PHONE_STATE with request code 0 when it is not yet granted, then returns at
     * once. Each call makes a new instance with its own handler and state.
     */
    public static DownLoadAbcUtils getInstance(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .READ_PHONE_STATE}, 0);
        }

        return new DownLoadAbcUtils(activity);
    }

    /**
     * Builds the update query from the device id, versionName, versionCode (sent as os),
     * manufacturer, brand, language, country and a random r. It caches the TelephonyManager and
     * PackageInfo and sets localVersionCode. Any exception, for example a SecurityException from
     * getDeviceId, is logged and null is returned.
     */
    private String getUrl() {
        if(telephonyManager == null) {
            telephonyManager
                    = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        String deviceId;
        String versionName;
        String manufacturer;
        String brand;
        String url = null;
        try {
            deviceId = telephonyManager.getDeviceId();

            if (packageInfo == null) {
                packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName
                        (), 0);
            }
            versionName = packageInfo.versionName;
            localVersionCode = packageInfo.versionCode;

            manufacturer = Build.MANUFACTURER;
            brand = Build.BRAND;
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // Math.random gives a value in [0,1), so each built URL gets a different r parameter.
            double r = Math.random();

            url = mCheckUpdateUrl + "?imei=" + deviceId + "&ver=" + versionName + "&os=" + localVersionCode +
                    "&facturer=" + manufacturer + "&brand=" + brand + "&alias=gp&lang=" + language +
                    "&country=" + country + "&r=" + r;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }


    // 下载APP
    public void startDownload() {
        mDownloadManager = getDownloadManager();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle("Sample App");
        request.setDescription("Downloading Sample App");
        request.setMimeType("application/vnd.android.package-archive");

        // The fixed name matches the ".*sampleapp.*apk$" pattern in queryDownloadFiles, which is
        // how a later dialog click detects this download.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "sampleapp.apk");

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // Mobile data and Wi-Fi are allowed, but roaming is not.
        request.setAllowedOverRoaming(false);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);//展示下载ui
        mDownloadId = mDownloadManager.enqueue(request);

        // The first poll runs after 100 ms; the handler schedules the later ones itself.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 100);
    }

    //去谷歌市场下载
    public void downloadFromGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
        intent.setPackage("com.android.vending");
        mContext.startActivity(intent);
    }

    // 安装APP
    final void redirectToInstallPage() {
        uri = mDownloadManager.getUriForDownloadedFile(mDownloadId);
        if (null != uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer run as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            mActivity.startActivity(intent);
        }
    }

    public Dialog getUpdateDialog() {
        return mUpdateDialog;
    }

    //显示更新对话框
    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, StyleResourceIds.DialogTheme);
        builder.setView(View.inflate(mContext, LayoutResourceIds.preference_check_update_dialog_layout, null));

        builder.setPositiveButton(mContext.getResources().getString(StringRes.confirm_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        switch (queryDownloadFiles()) {
                            case STATUS_DOWNLOADING:
                                Toast.makeText(mContext,
                                        mContext.getResources().getString(StringRes.downloading),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case STATUS_DOWNLOADED:
                                redirectToInstallPage();
                                break;
                            case STATUS_IDLE:
                                try {
                                    downloadFromGooglePlay();
                                } catch (Exception e) {
                                    startDownload();
                                }
                                break;
                        }
                    }
                }
        );

        // Only the "default" update type gets a skip button; any other type leaves only the
        // confirm button.
        if (updateType.equals("default")) {
            builder.setNegativeButton(mContext.getResources().getString(StringRes.skip_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }

        // show() creates and displays the dialog; the stored reference is what getUpdateDialog
        // returns.
        mUpdateDialog = builder.show();
    }

    /**
     * Entry point: it stores the flag and context that the rest of the class relies on, then
     * starts the version check.
     */
    public void checkUpdate(Context context, boolean isManual) {
        mIsManual = isManual;
        mContext = context;
        checkVersion();
    }

    //查询下载文件是否存在
    public int queryDownloadFiles() {
        mDownloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query();

        Pattern pattern = Pattern.compile(".*sampleapp.*apk$");

        int result = STATUS_IDLE;
        Cursor cursor = mDownloadManager.query(query);
        while (cursor.moveToNext()) {
            // fileName is overwritten on every row, so after the loop it holds the last row read.
            fileName = cursor.getString(cursor
                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            int downloadFileStatus = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));

            long modifyTime = cursor.getLong(cursor
                    .getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));

            if (fileName != null && pattern.matcher(fileName).matches()) {
                //正在下载或者等待下载
                if (downloadFileStatus == DownloadManager.STATUS_RUNNING
                        || downloadFileStatus == DownloadManager.STATUS_PENDING) {
                    result = STATUS_DOWNLOADING;
                    break;
                }
                //下载完成
                else if (downloadFileStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    // Elapsed whole seconds since last modification; for example, a difference of
                    // 125000 ms gives 125.
                    int year = (int) ((System.currentTimeMillis() - modifyTime) / 1000);
                    File file = new File(fileName);
                    if (year < DOWNLOAD_FILE_EXPIRE_TIME && file.exists()) {

                        result = STATUS_DOWNLOADED;
                        mDownloadId = id;
                        break;
                    }

                }
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Created with the instance and bound to that thread's Looper. Each poll reads the status of
     * mDownloadId. On success it opens the installer and stops; any other status schedules the
     * next poll 2000 ms later.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_PROGRESS:
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(mDownloadId);
                    Cursor cursor = mDownloadManager.query(query);
                    // If no row is found, status keeps its previous value.
                    if (cursor.moveToFirst()) {
                        status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    }
                    cursor.close();

                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        redirectToInstallPage();
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 2000);
                    }
                    break;
            }
            // Returning true marks the message as handled.
            return true;
        }
    });
}
