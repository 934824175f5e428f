package com.lantarel.mindmap;

import com.google.android.gms.ads.AdListener;

/**
 * The editor's interstitial listener; the interstitial shows on leaving once it has loaded.
 */
class DetailAdListener extends AdListener {
	final DetailActivity activity;

	DetailAdListener(DetailActivity detailActivity) {
		activity = detailActivity;
	}
}
