package app.instanceid;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * A simple Task continuation for extracting the token from an InstanceIdResult.
 **/
public final class TokenExtractor implements Continuation {
	public static final TokenExtractor INSTANCE = new TokenExtractor();

	@Override
	public final Object then(Task task) {
		// getResult rethrows the failure of the instance-id task, so the continued task fails with
		// it.
		return ((InstanceIdResult)task.getResult()).getToken();
	}
}
