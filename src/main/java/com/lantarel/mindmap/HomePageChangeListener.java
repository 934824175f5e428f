package com.lantarel.mindmap;

import android.support.v4.view.ViewPager;

class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final HomeActivity activity;

	HomePageChangeListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Keeps the action bar item matching the position; position 1 also clears isLocalSearch.
		activity.actionBar.setSelectedNavigationItem(position);
		if(position==1){
			activity.isLocalSearch=false;
		}
		activity.supportInvalidateOptionsMenu();
	}
}
