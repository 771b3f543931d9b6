/*
 * Routes log messages to one static, replaceable LogPrinter; until setListener supplies one, log()
 * discards every message.
 */
package com.velvalin.videoplayer.core;

public class LogDispatcher {
	public static final String TAG = "FileLog";

	public static void setListener(LogPrinter lp) {
		listener = lp;
	}

	public static void log(String tag, String message, String e) {
		if (listener != null) {
			listener.print(tag, message, e);
		}
	}

	public static LogPrinter listener;

	public interface LogPrinter {
		public void print(String tag, String message, String e);
	}
}
