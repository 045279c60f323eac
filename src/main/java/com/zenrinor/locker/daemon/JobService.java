/*
 * Keeps LockerService running by registering a persisted periodic job with the Android
 * JobScheduler and starting the service each time the job runs or is stopped. schedule registers
 * the job, and a static flag shared by all three methods records whether that registration
 * succeeded in the current process.
 */
package com.zenrinor.locker.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenrinor.locker.LockerService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService {

    // true until the job has been handed to the scheduler
    private static boolean unscheduled = true;

    public static void schedule(Context context) {
        // The flag is static, so it resets to true when the process restarts. A failed attempt
        // also leaves it true, so the next call tries again.
        if (unscheduled) {
            try {
                // Job id 1 is fixed, so scheduling again replaces the job with that id rather than
                // adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, JobService.class));
                builder.setPeriodic(5000); // 5s
                builder.setPersisted(true); // survive after reboot
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(builder.build());
                unscheduled = false;
            } catch (Exception e) {
                Log.e(JobService.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LockerService.start(this, "onStartJob");
        // The start is done here, so no work is left for jobFinished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LockerService.start(this, "onStopJob");
        // Returning true asks the scheduler to reschedule the job. That happens only while this
        // process has not yet completed schedule.
        return unscheduled;
    }
}
