/*
 * Wraps one call that requests a garbage collection, which the VM is free to delay or skip.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

/**
 * Gives memory back after bitmaps were recycled.
 */
public class OutOfMemoryHandler {

	/**
	 * Asks the VM to reclaim what the just recycled bitmaps held.
	 */
	public static void handle() {
		System.gc();
	}
}
