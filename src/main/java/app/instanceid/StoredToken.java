package app.instanceid;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of the stored token.
 */
public final class StoredToken {
	/**
	 * 7 days, which is 604,800,000 ms.
	 */
	public static final long REFRESH_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(7);

	/**
	 * Timestamp given to tokens decoded from the bare, non-JSON form.
	 */
	public static final int TIMESTAMP_UNSET = 0;

	/**
	 * The application version at which the token was issued.
	 */
	public final String appVersion;

	/**
	 * The timestamp in millis at which the token was generated.
	 */
	public final long timestamp;

	/**
	 * The token value.
	 */
	public final String token;

	public StoredToken(String token, String appVersion, long timestamp) {
		this.token = token;
		this.appVersion = appVersion;
		this.timestamp = timestamp;
	}


	/**
	 * Encodes the token, app version and timestamp as a JSON string.
	 * Returns null if encoding fails.
	 */
	public static String encodeToken(long timestamp, String token, String appVersion) {
		try {
			JSONObject json = new JSONObject();
			// A null value removes its key. decodeToken then fails on the missing key and returns
			// null.
			json.put("token", token);
			json.put("appVersion", appVersion);
			json.put("timestamp", timestamp);
			return json.toString();
		} catch (JSONException e) {
			String string = String.valueOf(e);
			// 24 is the length of the fixed prefix "Failed to encode token: ".
			Log.w("FirebaseInstanceId", new StringBuilder(string.length() + 24)
					.append("Failed to encode token: ").append(string).toString());
			return null;
		}
	}


	/**
	 * Parses a stored token, either in JSON form or as a bare token string
	 * without app version and timestamp.
	 * Returns null for empty input or JSON that cannot be parsed.
	 */
	public static StoredToken decodeToken(String string) {
		// Null and "" both return null.
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		// Only input starting with "{" is parsed as JSON. Anything else is taken as the token
		// itself.
		if (string.startsWith("{")) {
			try {
				// All three keys are required. A missing key or a non-numeric timestamp throws and
				// yields null.
				JSONObject json = new JSONObject(string);
				return new StoredToken(
						json.getString("token"),
						json.getString("appVersion"),
						json.getLong("timestamp"));
			} catch (JSONException e) {
				String string2 = String.valueOf(e);
				// 23 is the length of "Failed to parse token: ".
				Log.w("FirebaseInstanceId", new StringBuilder(string2.length() + 23)
						.append("Failed to parse token: ").append(string2).toString());
				return null;
			}
		}
		// A bare token has no app version (null) and a timestamp of 0.
		return new StoredToken(string, null, TIMESTAMP_UNSET);
	}

}
