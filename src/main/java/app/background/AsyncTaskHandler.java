/*
 * Handles messages by kind. Kind 0 finishes AsyncTasks or updates their progress from
 * AsyncTaskResult payloads. Kind 1, which the Looper constructor sets, falls through to the base
 * Handler, whose handleMessage does nothing.
 */
package app.background;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import fi.lanrovia.hbx.api.hal.data.AsyncTask;


public final class AsyncTaskHandler extends Handler {
	public final int kind;

	public AsyncTaskHandler(int kind) {
		super();
		this.kind = kind;
	}

	public AsyncTaskHandler(Looper looper) {
		super(looper);
		this.kind = 1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (kind) {
			case 0:
				handleAsyncTaskMessage(msg);
				return;
			case 1:
				handleLoaderTaskMessage(msg);
				return;
			default:
				super.handleMessage(msg);
				return;
		}
	}

	private void handleAsyncTaskMessage(Message message) {
		AsyncTaskResult result = (AsyncTaskResult) message.obj;
		int i = message.what;
		// what 1 delivers a final result in results[0], and what 2 passes the whole results array
		// to onProgressUpdate. Any other code is dropped.
		if (i != 1) {
			if (i == 2) {
				result.task.onProgressUpdate(result.results);
			}
		} else {
			final AsyncTask task = result.task;
			final Object results = result.results[0];
			if (task.isCancelled()) {
				task.onCancelled(results);
			} else {
				task.onPostExecute(results);
			}
			// Status becomes FINISHED after whichever callback ran.
			task.status = android.os.AsyncTask.Status.FINISHED;
		}
	}

	/**
	 * Loader tasks are androidx.loader's own ModernAsyncTask, which the library delivers itself;
	 * nothing here posts them.
	 */
	private void handleLoaderTaskMessage(Message message) {
		super.handleMessage(message);
	}
}
