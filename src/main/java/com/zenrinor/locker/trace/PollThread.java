/*
 * Runs the polling loop: every 100 ms it asks each scheduled task whether to send, then sends and
 * cancels those that agree. It stops once the task list is empty or finished is set, and clears
 * the scheduler's reference so the next addTask starts a new thread.
 */
package com.zenrinor.locker.trace;

import android.util.Log;

final class PollThread extends Thread {
  public boolean finished = false;
  final TaskScheduler scheduler;

  public PollThread(TaskScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override public final void run() {
    while (!this.finished && scheduler.tasks != null && !scheduler.tasks.isEmpty()) {
      for (int i = 0; scheduler.tasks != null && i < scheduler.tasks.size(); i++) {
        try {
          // Inside the try: a task cancelled meanwhile on another thread shortens the list.
          PollTask task = scheduler.tasks.get(i);
          if (task.shouldSend(task.message)) {
            task.sendMessage();
            task.cancel();
          }
        } catch (Exception e) {
          Log.e(this.getClass().getSimpleName(), e.toString());
        }
      }

      try {
        sleep(100);
      } catch (InterruptedException e) {
        Log.e(this.getClass().getSimpleName(), e.toString());
      }
    }

    this.finished = true;
    this.scheduler.pollThread = null;
  }
}
