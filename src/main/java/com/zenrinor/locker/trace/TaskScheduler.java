/*
 * Holds the process-wide list of poll tasks and starts one PollThread when a task is added and
 * none is running; that thread sets pollThread back to null when it stops.
 */
package com.zenrinor.locker.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskScheduler {
  private static TaskScheduler instance = null;

  public final static TaskScheduler getInstance() {
    if (instance == null) instance = new TaskScheduler();
    return instance;
  }

  PollThread pollThread = null;
  // Written by the main thread and read by the poll thread.
  List<PollTask> tasks = new CopyOnWriteArrayList<PollTask>();

  private TaskScheduler() {

  }

  final void addTask(PollTask task) {
    // A task already in the list is not added twice.
    if (!tasks.contains(task)) tasks.add(task);
    if (this.pollThread == null) {
      this.pollThread = new PollThread(this);
      this.pollThread.start();
    }
  }
}
