/*
 * A cooldown timer: action records the current time, and isDoneReload turns true once more than
 * timeReload milliseconds have passed.
 */
package com.rennovel.utils;

public class TimeCount {
	private long timeReload;
	private long t;

	public TimeCount(long timeReload) {
		this.timeReload = timeReload;
	}

	public TimeCount(long timeReload, boolean isFirstImmediately) {
		this(timeReload);
		if (isFirstImmediately)
			t = -99999;
	}

	public void setTimeReload(long timeReload) {
		this.timeReload = timeReload;
	}

	public boolean isDoneReload() {
		long currentT = System.currentTimeMillis();
		// The comparison is strict: after action at 1000 with 500, it is true from 1501. Before
		// any action t is 0, so it is already true.
		if (currentT - t > timeReload)
			return true;
		return false;
	}

	public void action() {// Call me when you need start timeReload
		t = System.currentTimeMillis();
	}

}
