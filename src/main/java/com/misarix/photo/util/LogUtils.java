/*
 * Every member has an empty body, so all logging calls do nothing.
 */
package com.misarix.photo.util;

public class LogUtils {
	public LogUtils() {
	}

	public static void logMessage(String tag, String msg) {
	}

	public static void logDetail(String tag, String msg) {
	}

}
