/*
 * Submitting a query runs searchMapOnline, catching and printing any exception so it cannot escape
 * the callback; text changes are ignored, and returning false keeps the default handling.
 */
package com.lantarel.mindmap;

import android.support.v7.widget.SearchView;

class OnlineSearchQueryListener implements SearchView.OnQueryTextListener {
	final HomeActivity activity;

	OnlineSearchQueryListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		try {
			activity.searchMapOnline(query);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;
	}
}
