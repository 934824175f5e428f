package com.lantarel.mindmap;

/**
 * Both callbacks only delegate to BannerAdListener and add no behaviour.
 */
class HomeViewPagerCallback extends BannerAdListener {
	final HomeActivity activity;

	HomeViewPagerCallback(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	}

	@Override
	public void onAdFailedToLoad(int stateCode) {
		super.onAdFailedToLoad(stateCode);
	}
}
