package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

/**
 * Interface to be implemented by lock screen Views
 * 
 * 
 */
public interface ILockView {
	/**
	 * Called when the screen turns on
	 */
	public void onResume();

	/**
	 * Called when the screen turns off
	 */
	public void onPause();

	/**
	 * When the view is added to the screen it is called
	 */
	public void onStart();

	/**
	 * Called before the view is removed from the screen and destroyed
	 */
	public void onDestroy();
}
