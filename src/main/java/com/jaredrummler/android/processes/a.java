package com.jaredrummler.android.processes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.b;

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
    private static boolean a = false;

    /**
     * Gets the running Android processes that belong to launchable apps.
     *
     * @return a list of {@link AndroidAppProcess}
     */
    public static List<AndroidAppProcess> a(Context context) {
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
                    // A process is kept only if a_3 is true, b lies outside 1000..9999, c has no
                    // colon, and a launch intent exists for a(). For example, b = 1000 or 9999 is
                    // dropped and 10000 is kept.
                    if (process.a_3 && (process.b < 1000 || process.b > 9999)
                            && !process.c.contains(":")
                            && pm.getLaunchIntentForPackage(process.a()) != null) {
                        processes.add(process);
                    }
                } catch (b e) {
                    // Do nothing.
                } catch (IOException e) {
                    // Either failure skips only this pid and the scan goes on. A b is dropped
                    // silently, while an IOException is logged with the pid.
                    a(e, "Error reading from /proc/%d.", pid);
                }
            }
        }
        return processes;
    }


    /**
     * Log debug messages if debug logging is enabled.
     */
    public static void a(String message, Object... args) {
        if (a) {
            // String.format runs only when args are given, so a message with a stray % and no args
            // is logged as-is rather than failing.
            Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args));
        }
    }

    /**
     * Log debug messages with a throwable if debug logging is enabled.
     */
    public static void a(Throwable throwable, String message, Object... args) {
        if (a) {
            Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args), throwable);
        }
    }

}
