package app.background;

import fi.lanrovia.hbx.api.hal.data.AsyncTask;

/**
 * Message holder class for sending messages to the async task handler.
 */
public final class AsyncTaskResult {
	public final AsyncTask task;
	public final Object[] results;

	/**
	 * Receivers read results[0], so at least one element must be passed.
	 */
	public AsyncTaskResult(AsyncTask task, Object... results) {
		this.task = task;
		this.results = results;
	}
}
