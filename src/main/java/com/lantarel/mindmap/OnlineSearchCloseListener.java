/*
 * Closing the online search view runs searchMapOnline with an empty query; any exception is only
 * printed, and the view still closes normally.
 */
package com.lantarel.mindmap;

import android.support.v7.widget.SearchView;

class OnlineSearchCloseListener implements SearchView.OnCloseListener {
	final HomeActivity activity;

	OnlineSearchCloseListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public boolean onClose() {
		try {
			activity.searchMapOnline("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
