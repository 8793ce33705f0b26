package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import com.evrotia.goscreenlock.theme.fairyland.getjar.view.AppView;

/**
 * Receives long-click events from an AppView: a change of edit mode, or the deletion of the tile.
 */
public interface IAppViewClickCallback {

	/**
	 * Callback for the long click event of an application View
	 * 
	 * @param type
	 *            0 to change the edit mode, any other value to delete the tile
	 * @param cancelViewVisiable
	 *            with type 0, whether the tiles' cancel badges show
	 * @param appView
	 *            the tile to delete
	 */
	public void onLongClick(int type, boolean cancelViewVisiable, AppView appView);
}
