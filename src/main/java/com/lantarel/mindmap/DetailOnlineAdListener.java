package com.lantarel.mindmap;

import com.google.android.gms.ads.AdListener;

/**
 * The online viewer's interstitial listener; the interstitial shows on leaving once it has loaded.
 */
class DetailOnlineAdListener extends AdListener {
	final DetailOnlineActivity activity;

	DetailOnlineAdListener(DetailOnlineActivity detailActivity) {
		activity = detailActivity;
	}
}
