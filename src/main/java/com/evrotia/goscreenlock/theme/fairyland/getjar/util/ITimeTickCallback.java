package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

/**
 * Time Ticker partially updated callback
 * 
 * 
 */
public interface ITimeTickCallback {
	/**
	 * Time changes when calling the function
	 */
	public void onTimeTick();
}
