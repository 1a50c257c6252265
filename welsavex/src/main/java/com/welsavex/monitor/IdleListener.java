/*
 * Callback pair: one runs an idle action, the other reports user activity.
 */
package com.welsavex.monitor;

public interface IdleListener {
	public void idleAction();
	
	public void userActive();
}
