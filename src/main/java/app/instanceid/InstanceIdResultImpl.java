/*
 * Immutable pair of instance id and token, which the two InstanceIdResult getters return
 * unchanged.
 */
package app.instanceid;

import com.google.firebase.iid.InstanceIdResult;

/**
 * Holds an instance id together with its token.
 */
public final class InstanceIdResultImpl implements InstanceIdResult {

	public final String instanceId;
	public final String token;

	public InstanceIdResultImpl(String instanceId, String token) {
		this.instanceId = instanceId;
		this.token = token;
	}

	@Override
	public final String getId() {
		return instanceId;
	}

	@Override
	public final String getToken() {
		return token;
	}
}
