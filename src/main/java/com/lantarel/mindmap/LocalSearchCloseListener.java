/*
 * Closing the local search view runs searchMap with an empty query; returning false lets the
 * SearchView close normally.
 */
package com.lantarel.mindmap;

import android.support.v7.widget.SearchView;

class LocalSearchCloseListener implements SearchView.OnCloseListener {
	final HomeActivity activity;

	LocalSearchCloseListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public boolean onClose() {
		activity.searchMap("");
		return false;
	}
}
