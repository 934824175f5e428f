// Stand-in for the Play Services ad library (not served): the ad listener type.
package com.google.android.gms.ads;

public abstract class a {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
