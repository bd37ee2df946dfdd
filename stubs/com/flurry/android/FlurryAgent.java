// Stand-in for Flurry Analytics' FlurryAgent: records nothing remote, only writes the events to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import mobi.selvito.Constants;

public class FlurryAgent {

	/**
	 * Context and apiKey are ignored here, whereas Flurry uses the key to tie the session to an
	 * app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(Constants.TAG, "Flurry session start");
	}

	public static void onEndSession(Context context) {
		Log.d(Constants.TAG, "Flurry session end");
	}

	public static void setCaptureUncaughtExceptions(boolean captureExceptions) {
		Log.d(Constants.TAG, "Flurry capture uncaught exceptions: " + captureExceptions);
	}

	public static void setReportLocation(boolean reportLocation) {
		Log.d(Constants.TAG, "Flurry report location: " + reportLocation);
	}

	public static void logEvent(String eventId) {
		Log.d(Constants.TAG, "Flurry event " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(Constants.TAG, "Flurry event " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, Throwable exception) {
		Log.d(Constants.TAG, "Flurry error " + errorId + ": " + message, exception);
	}
}
