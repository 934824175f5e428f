/*
 * Drives the ViewPager from the action bar tabs: selecting a tab moves the pager to that tab's
 * position, while reselecting and unselecting do nothing.
 */
package com.lantarel.mindmap;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

class HomeTabListener implements ActionBar.TabListener {
	final HomeActivity activity;

	HomeTabListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		activity.viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
