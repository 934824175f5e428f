/*
 * Runs the local map search only when a query is submitted; typing does nothing, and returning
 * false leaves the SearchView's default handling in place.
 */
package com.lantarel.mindmap;

import android.support.v7.widget.SearchView;

class LocalSearchQueryListener implements SearchView.OnQueryTextListener {
	final HomeActivity activity;

	LocalSearchQueryListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		activity.searchMap(query);
		return false;
	}
}
