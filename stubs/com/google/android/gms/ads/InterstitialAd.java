// Stand-in for the Play Services ad library (not served): the named interstitial, handed on to j.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
  private final j ad;

  public InterstitialAd(Context context) {
    ad = new j(context);
  }

  public void setAdUnitId(String unitId) {
    ad.a(unitId);
  }

  public void setAdListener(AdListener listener) {
    ad.a((a) listener);
  }

  public void loadAd(AdRequest request) {
    ad.a(request.request);
  }

  public boolean isLoaded() {
    return ad.a();
  }

  public void show() {
    ad.b();
  }
}
