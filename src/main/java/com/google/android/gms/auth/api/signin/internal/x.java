package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.internal.bj;

import unnamed.Clock;
import unnamed.DefaultClock;

public class x {
  private final Clock c;
  private final String a;
  private final long b;

  public x(String token, long expiryTime) {
    this(token, expiryTime, DefaultClock.getInstance());
  }

  private x(String token, long expiryTime, Clock clock) {
    this.a = bj.a(token);
    // The expiry must be positive and is given in seconds, because it is compared with
    // milliseconds divided by 1000.
    bj.b(expiryTime > 0L);
    this.b = expiryTime;
    this.c = bj.a(clock);
  }

  // Expired once the current time in seconds is within 300 seconds of the expiry time
  public boolean a() {
    // With an expiry of 10000, this reports expired from second 9700 onward.
    return this.c.currentTimeMillis() / 1000L >= this.b - 300L;
  }
}
