// Stand-in for the Play Services ad library (not served): the request that f builds.
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.ab;

public final class d {
  /** The emulator's device id, a test device unless live ads are asked for. */
  public static final String a = "emulator";

  private final ab b;

  public d(f builder) {
    this.b = new ab(builder.a);
  }

  public ab a() {
    return this.b;
  }
}
