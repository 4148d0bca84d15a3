/*
 * Sends messages to Android's Log under the single tag CollectManager, filtering by level and by
 * CollectConfig.forceDebug.
 */
package app.collect.util;

import android.util.Log;

import app.collect.track.CollectConfig;

public class LogUtil {

	private static final String TAG = "CollectManager";

	private static void printLog(int level, final String msg) {
		// WARN, ERROR and ASSERT always print. VERBOSE, DEBUG and INFO print only when
		// CollectConfig.forceDebug is set. For example, info("x") with forceDebug false prints
		// nothing.
		if (level > Log.INFO || CollectConfig.forceDebug) {
			Log.println(level,TAG,msg);
		}
	}

	public static void debug(String msg) {
		printLog(Log.DEBUG, msg);
	}

	public static void logException(Throwable throwable) {
		printLog(Log.ERROR, throwable.toString());
	}

	public static void info(String msg){
		printLog(Log.INFO,msg);
	}

	public static void warn(String msg){
		printLog(Log.WARN,msg);
	}

	public static void error(String msg){
		printLog(Log.ERROR,msg);
	}
}
