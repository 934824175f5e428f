/*
 * Collects ad request settings by handing each setter's argument to the held object a and
 * returning this, so calls can be chained. The constructor first passes d.a to a.b. Calling a()
 * then wraps this builder in a new d.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

import unnamed.BuiltInNetworkAdapter;
import unnamed.NetworkAdapter;

public final class f {
  final com.google.android.gms.ads.internal.client.c a = new com.google.android.gms.ads.internal.client.c();

  public f() {
    this.a.b(d.a);
  }

  public d a() {
    return new d(this);
  }

  public f a(int gender) {
    this.a.a(gender);
    return this;
  }

  public f a(Location location) {
    this.a.a(location);
    return this;
  }

  public f a(Class<? extends NetworkAdapter> networkExtrasClass, Bundle networkExtras) {
    this.a.a(networkExtrasClass, networkExtras);
    // Bundle.getBoolean gives false for a missing key, and && stops when the class differs. So d.a
    // reaches a.c only for BuiltInNetworkAdapter extras that set "_emulatorLiveAds" to true.
    if (networkExtrasClass.equals(BuiltInNetworkAdapter.class) && networkExtras.getBoolean("_emulatorLiveAds")) {
      this.a.c(d.a);
    }
    return this;
  }

  public f a(String contentUrl) {
    this.a.a(contentUrl);
    return this;
  }

  public f a(Date birthday) {
    this.a.a(birthday);
    return this;
  }

  public f a(boolean forTesting) {
    this.a.a(forTesting);
    return this;
  }

  public f b(String deviceId) {
    this.a.b(deviceId);
    return this;
  }

  public f b(boolean forceTesting) {
    this.a.b(forceTesting);
    return this;
  }
}
