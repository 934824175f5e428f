// Stand-in for the Play Services ad library (not served): the interstitial's client. No ad server
// exists, so a load never fills: it tells the listener so and the ad is never loaded.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AdEventHandler;

public final class e {
  final Context context;
  public String unitId;
  public com.google.android.gms.ads.a listener;
  public a innerListener;
  public AdEventHandler eventHandler;
  public ab request;
  public boolean immersive;
  public String placement;

  public e(Context context) {
    this.context = context;
  }

  public void a(com.google.android.gms.ads.a listener) {
    this.listener = listener;
  }

  public void a(a innerListener) {
    this.innerListener = innerListener;
  }

  public void a(AdEventHandler handler) {
    this.eventHandler = handler;
  }

  public void a(String unitId) {
    this.unitId = unitId;
  }

  public void a(boolean immersive) {
    this.immersive = immersive;
  }

  public void a(ab request) {
    if (unitId == null) {
      throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
    }
    this.request = request;
    final com.google.android.gms.ads.a target = listener;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (target != null) {
          target.onAdFailedToLoad(ab.ERROR_NO_FILL);
        }
      }
    });
  }

  /** Whether an ad has loaded: never, with no ad server. */
  public boolean a() {
    return false;
  }

  public void b() {
  }

  public void b(String placement) {
    this.placement = placement;
  }
}
