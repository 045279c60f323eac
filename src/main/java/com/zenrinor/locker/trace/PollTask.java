/*
 * Defines a task that the shared poll thread checks: schedule registers it, and once shouldSend
 * accepts its message template, a copy goes to the handler and the task is removed.
 */
package com.zenrinor.locker.trace;

import android.os.Handler;
import android.os.Message;

public abstract class PollTask {
  private Handler handler;
  protected Message message = new Message();

  final void sendMessage() {
    if (this.handler != null) {
      this.handler.sendMessage(Message.obtain(this.message));
      // The copy keeps obj; only the template's obj is cleared for the next check.
      this.message.obj = null;
    }
  }

  public void cancel() {
    TaskScheduler.getInstance().tasks.remove(this);
  }

  public final void schedule(Handler handler, int what) {
    this.handler = handler;
    this.message.what = what;
    TaskScheduler.getInstance().addTask(this);
  }

  protected abstract boolean shouldSend(Message message);
}
