package com.jaredrummler.android.processes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.AndroidAppProcess.NotAndroidAppProcessException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class helps to get a list of running Applications.
 */
public class a {

    /**
     * Debug logging switch. While false, both logging overloads return at once and never format
     * the message.
     */
    private static boolean loggingEnabled = false;

    /**
     * Gets the running Android processes that belong to launchable apps.
     *
     * @return a list of {@link AndroidAppProcess}
     */
    public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
        // Treats every numeric entry under /proc as a pid and wraps it in an AndroidAppProcess.
        // The list is empty when no entry passes the filter.
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] files = new File("/proc").listFiles();
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            if (file.isDirectory()) {
                int pid;
                try {
                    // /proc also holds non-numeric directories such as self. Parsing fails on
                    // those, so they are skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    // A process is kept only if foreground is true, uid lies outside 1000..9999, name
                    // has no colon, and a launch intent exists for getPackageName(). For example,
                    // uid 1000 or 9999 is dropped and 10000 is kept.
                    if (process.foreground && (process.uid < 1000 || process.uid > 9999)
                            && !process.name.contains(":")
                            && pm.getLaunchIntentForPackage(process.getPackageName()) != null) {
                        processes.add(process);
                    }
                } catch (NotAndroidAppProcessException e) {
                    // Do nothing.
                } catch (IOException e) {
                    // Either failure skips only this pid and the scan goes on. A
                    // NotAndroidAppProcessException is dropped silently, while an IOException is
                    // logged with the pid.
                    log(e, "Error reading from /proc/%d.", pid);
                }
            }
        }
        return processes;
    }


    /**
     * Log debug messages if debug logging is enabled.
     */
    public static void log(String message, Object... args) {
        if (loggingEnabled) {
            // String.format runs only when args are given, so a message with a stray % and no args
            // is logged as-is rather than failing.
            Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args));
        }
    }

    /**
     * Log debug messages with a throwable if debug logging is enabled.
     */
    public static void log(Throwable throwable, String message, Object... args) {
        if (loggingEnabled) {
            Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args), throwable);
        }
    }

}
