/*
 * Maps AsyncTask.Status ordinals to switch labels: RUNNING to 1, FINISHED to 2, and PENDING stays
 * 0. Each entry is guarded, so a missing constant leaves its slot at 0.
 */
package app.background;

import android.os.AsyncTask;

/**
 * Switch index table for {@link AsyncTask.Status} values.
 */
public abstract class StatusSwitchMap {
	public static final int[] $SwitchMap$android$os$AsyncTask$Status = new int[AsyncTask.Status.values().length];

	static {
		try {
			$SwitchMap$android$os$AsyncTask$Status[AsyncTask.Status.RUNNING.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$android$os$AsyncTask$Status[AsyncTask.Status.FINISHED.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
