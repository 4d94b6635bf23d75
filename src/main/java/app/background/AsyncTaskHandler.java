package app.background;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.ModernAsyncTask$Status;

import fi.lanrovia.hbx.api.hal.data.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import loader.LoaderTask;
import loader.ModernAsyncTaskResult;
import loader.ModernTask;

public final class AsyncTaskHandler extends Handler {
	public final int kind;

	/**
	 * The no-looper constructor binds to the calling thread's Looper.
	 */
	public AsyncTaskHandler(int kind) {
		super();
		this.kind = kind;
	}

	/**
	 * Handlers built with a Looper always take the loader branch.
	 */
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
				// Any other kind does no task handling.
				super.handleMessage(msg);
				return;
		}
	}

	private void handleAsyncTaskMessage(Message message) {
		AsyncTaskResult result = (AsyncTaskResult) message.obj;
		int i = message.what;
		// what 1 delivers the final result and what 2 delivers progress. Other values are ignored.
		if (i != 1) {
			if (i == 2) {
				result.task.onProgressUpdate(result.results);
			}
		} else {
			final AsyncTask task = result.task;
			final Object results = result.results[0];
			final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
			if (task.isCancelled()) {
				task.onCancelled(results);
			} else {
				task.onPostExecute(results);
			}
			// Status becomes FINISHED after the callback, cancelled or not.
			task.status = android.os.AsyncTask.Status.FINISHED;
		}
	}

	private void handleLoaderTaskMessage(Message message) {
		final ModernAsyncTaskResult result = (ModernAsyncTaskResult) message.obj;
		final int i = message.what;
		if (i != 1) {
			if (i == 2) {
				// Progress for loader tasks only checks that the task is non-null.
				result.task.getClass();
			}
		} else {
			final ModernTask task = result.task;
			final Object data = (result.results)[0];
			// For a cancelled result, l is cleared, the cancellation delivered and a() called only
			// when this task is the one in l.
			if (task.cancelled.get()) {
				final LoaderTask loaderTask = (LoaderTask) task;
				final CountDownLatch latch = loaderTask.latch;
				try {
					final AsyncTaskLoader taskLoader = loaderTask.loader;
					taskLoader.onCanceled(data);
					if (taskLoader.l == loaderTask) {
						taskLoader.rollbackContentChanged();
						taskLoader.n = SystemClock.uptimeMillis();
						taskLoader.l = null;
						taskLoader.deliverCancellation();
						taskLoader.a();
					}
				} finally {
					// Released in finally so waiters wake even if a loader callback throws.
					latch.countDown();
				}
			} else {
				final LoaderTask loaderTask = (LoaderTask) task;
				try {
					final AsyncTaskLoader taskLoader = loaderTask.loader;
					// Results from any task other than the one in k are handled as cancelled.
					if (taskLoader.k != loaderTask) {
						// A result from a task that is no longer the current one
						taskLoader.onCanceled(data);
						if (taskLoader.l == loaderTask) {
							taskLoader.rollbackContentChanged();
							taskLoader.n = SystemClock.uptimeMillis();
							taskLoader.l = null;
							taskLoader.deliverCancellation();
							taskLoader.a();
						}
					} else if (taskLoader.isAbandoned()) {
						taskLoader.onCanceled(data);
					} else {
						// k is cleared before deliverResult is called.
						taskLoader.commitContentChanged();
						taskLoader.n = SystemClock.uptimeMillis();
						taskLoader.k = null;
						taskLoader.deliverResult(data);
					}
				} finally {
					loaderTask.latch.countDown();
				}
			}

			// Set only after the latch has been released.
			task.status = ModernAsyncTask$Status.FINISHED;
		}
	}
}
