/*
 * Exposes a FirebaseInstanceId through the internal interface by forwarding each call. Only
 * getTokenTask adds logic.
 */
package app.instanceid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.io.IOException;

/**
 * {@link FirebaseInstanceIdInternal} that delegates to a {@link FirebaseInstanceId}.
 */
public final class InternalInstanceIdWrapper implements FirebaseInstanceIdInternal {

	public final FirebaseInstanceId instanceId;

	public InternalInstanceIdWrapper(FirebaseInstanceId instanceId) {
		this.instanceId = instanceId;
	}

	@Override
	public final void addNewTokenListener(NewTokenListener newTokenListener) {
		instanceId.h.add(newTokenListener);
	}

	@Override
	public final void deleteToken(String string, String string2) throws IOException {
		this.instanceId.deleteToken(string, string2);
	}

	@Override
	public final String getId() {
		return instanceId.getId();
	}

	@Override
	public final String getToken() {
		return instanceId.getToken();
	}

	@Override
	public final Task getTokenTask() {
		String string = instanceId.getToken();
		// A non-null token is wrapped in an already-completed Task. Otherwise the task from
		// getInstanceId is chained through TokenExtractor, which reads getToken from its
		// InstanceIdResult, so callers receive the token either way.
		if (string != null) {
			return Tasks.forResult(string);
		}
		return instanceId.getInstanceId().continueWith(TokenExtractor.INSTANCE);
	}
}
