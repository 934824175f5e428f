package com.lantarel.mindmap;

/**
 * The home banner's listener: both callbacks only delegate to BannerAdListener.
 */
class HomeBannerAdListener extends BannerAdListener {
	final HomeActivity activity;

	HomeBannerAdListener(HomeActivity homeActivity) {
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
