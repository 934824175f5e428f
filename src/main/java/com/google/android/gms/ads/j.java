/*
 * Wraps an e built from the given Context and forwards each call to it. a(d) forwards only
 * adRequest.a(), and a(a) may make a second registration.
 */
package com.google.android.gms.ads;

import android.content.Context;

import unnamed.AdEventHandler;

public final class j {
  private final com.google.android.gms.ads.internal.client.e a;

  public j(Context context) {
    this.a = new com.google.android.gms.ads.internal.client.e(context);
  }

  public void a(a adListener) {
    this.a.a(adListener);
    // A listener that is also a client.a is passed a second time as that type. A null listener
    // passes null there as well. Any other listener skips the second call.
    com.google.android.gms.ads.internal.client.a innerListener = null;
    if (adListener instanceof com.google.android.gms.ads.internal.client.a) {
      innerListener = (com.google.android.gms.ads.internal.client.a) adListener;
      this.a.a(innerListener);
      return;
    }
    if (adListener == null) {
      this.a.a(innerListener);
      return;
    }
  }

  public void a(d adRequest) {
    // Only adRequest.a() is forwarded, so a null request throws NullPointerException here.
    this.a.a(adRequest.a());
  }

  public void a(AdEventHandler listener) {
    this.a.a(listener);
  }

  public void a(String unitId) {
    this.a.a(unitId);
  }

  public void a(boolean enabled) {
    this.a.a(enabled);
  }

  public boolean a() {
    return this.a.a();
  }

  public void b() {
    this.a.b();
  }

  public void b(String placement) {
    this.a.b(placement);
  }
}
