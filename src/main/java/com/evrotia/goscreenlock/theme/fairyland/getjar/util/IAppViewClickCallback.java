package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import com.evrotia.goscreenlock.theme.fairyland.getjar.view.AppView;

/**
 * Receives long-click events from an AppView together with its index and a tips flag.
 */
public interface IAppViewClickCallback {

	/**
	 * Callback for the long click event of an application View
	 * 
	 * @param index
	 *            index
	 * @param showTips
	 *            whether to show tips
	 * @param view
	 *            app view
	 */
	public void onLongClick(int index, boolean showTips, AppView view);
}
