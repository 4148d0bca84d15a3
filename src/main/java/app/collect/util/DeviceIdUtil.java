/*
 * Provides identifiers that persist per install in the private SharedPreferences file
 * MY_UUID_NAME. On the first request a random UUID with its hyphens stripped is passed through
 * StringEncoder.encode, stored, and returned unchanged on later calls. A second id, stored under
 * MY_UUID_TIME, prefixes that UUID with the current time in milliseconds. The Activity-based entry
 * points catch exceptions, log them through LogUtil and return an empty string instead of
 * throwing.
 */
package app.collect.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdUtil {

	private final static String TAG = "GetDeviceId";

	private static Context appContext;
	private static final String MY_UUID = "android_uuid";
	private static final String MY_UUID_TIME = "android_uuid_time";
	private static final String MY_UUID_NAME = "91y_android_uuid";

	public static String getDeviceId(Activity activity) {
		try {
			return getOrCreateUuid(activity.getApplicationContext());
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}

		return "";
	}

	/**
	 * An empty stored value counts as absent, so the id is regenerated. apply() updates the
	 * in-memory preferences at once and writes to disk in the background, so a later call in the
	 * same process already sees the new id.
	 */
	public static String getOrCreateUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(MY_UUID_NAME, Context.MODE_PRIVATE);
		String uuid = prefs.getString(MY_UUID, "");
		if (uuid.isEmpty()) {
			uuid = StringEncoder.encode(UUID.randomUUID().toString().replace("-", ""));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(MY_UUID, uuid);
			editor.apply();
		}
		LogUtil.debug("getDeviceId: "+MY_UUID +"-" + uuid);
		return uuid;
	}

	public static String getOrCreateTimeId(Activity activity) {
		try {
			SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(MY_UUID_NAME, Context.MODE_PRIVATE);
			String timeId = prefs.getString(MY_UUID_TIME, "");
			if (timeId.isEmpty()) {
				// Before encoding, the value is the decimal millisecond count followed directly by
				// 32 hex characters, with no separator between them.
				timeId = StringEncoder.encode(System.currentTimeMillis() +UUID.randomUUID().toString().replace("-", ""));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(MY_UUID_TIME, timeId);
				editor.apply();
			}
			LogUtil.debug("getDeviceId: "+MY_UUID_TIME +"-" + timeId);
			return timeId;
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}
		return "";
	}

	public static void setActivity(Activity activity) {
		appContext = activity.getApplicationContext();
	}
}
