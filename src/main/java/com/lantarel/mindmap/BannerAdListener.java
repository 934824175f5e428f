package com.lantarel.mindmap;

import com.google.android.gms.ads.AdListener;

/**
 * The banners' listener; a banner that fails to load stays an empty area.
 */
class BannerAdListener extends AdListener {
}
