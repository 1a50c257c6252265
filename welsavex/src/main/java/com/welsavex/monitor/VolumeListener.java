/*
 * A single no-argument callback, so it signals only that a change happened, not which volumes
 * changed.
 */
package com.welsavex.monitor;

public interface VolumeListener {
	
	public void systemVolumesChanged();
}
