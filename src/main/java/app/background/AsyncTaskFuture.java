/*
 * Runs background work as a FutureTask and, once it finishes, delivers the outcome to the owning
 * AsyncTask. Both branches cast the owner to AsyncTask. Kind 0 posts a message with what 1 to
 * AsyncTask.mainHandler, and AsyncTaskHandler of kind 0 turns that message into onPostExecute or
 * onCancelled. Any other kind passes the result to task.postResult.
 */
package app.background;

import android.util.Log;

import fi.lanrovia.hbx.api.hal.data.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;


public final class AsyncTaskFuture extends FutureTask {
	public final int kind;
	public final Object owner;

	public AsyncTaskFuture(Object owner, Callable callable, int kind) {
		super(callable);
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void done() {
		switch (kind) {
			default: {
				AsyncTask task = (AsyncTask) this.owner;
				try {
					// done runs only after the task has completed, so get() does not block here.
					// It returns the value or throws CancellationException, or ExecutionException
					// wrapping the callable's failure.
					Object result = get();
					if (!task.taskInvoked.get()) {
						task.postResult(result);
					}
				} catch (InterruptedException e) {
					Log.w("AsyncTask", e);
				} catch (ExecutionException e) {
					throw new RuntimeException("An error occurred while executing "
							+ "doInBackground()", e.getCause());
				} catch (CancellationException e) {
					if (!task.taskInvoked.get()) {
						task.postResult(null);
					}
				} catch (Throwable t) {
					throw new RuntimeException("An error occurred while executing "
							+ "doInBackground()", t);
				}
				break;
			}
			case 0: {
				AsyncTask task = (AsyncTask) this.owner;
				try {
					Object result = get();
					if (!task.taskInvoked.get()) {
						AsyncTaskResult asyncTaskResult = new AsyncTaskResult(task, result);
						AsyncTask.mainHandler.obtainMessage(1, asyncTaskResult).sendToTarget();
					}
				} catch (InterruptedException e) {
					Log.w("AsyncTask", e);
				} catch (ExecutionException e) {
					throw new RuntimeException("An error occured while executing"
							+ " doInBackground()", e.getCause());
				} catch (CancellationException e) {
					// A cancelled task still reports with a null result, so the handler can run
					// onCancelled and mark the task FINISHED.
					if (!task.taskInvoked.get()) {
						AsyncTaskResult asyncTaskResult = new AsyncTaskResult(task, new Object[]{null});
						AsyncTask.mainHandler.obtainMessage(1, asyncTaskResult).sendToTarget();
					}
				}
				break;
			}
		}
	}
}
