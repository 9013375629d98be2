/*
 * Callback for passing a progress value to a listener.
 */
package com.brarotro.common.net;

public interface IUpdatePercent {
	public void updatePercent(Integer progress);
}
