/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry serves: it hands out one
 * Tracker that logs the events instead of sending them.
 */
package com.google.analytics.tracking.android;

public class EasyTracker {

	private static final Tracker TRACKER = new Tracker();

	public static Tracker getTracker() {
		return TRACKER;
	}
}
