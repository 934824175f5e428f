/*
 * Holds a private ab field and returns it unchanged from a().
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.ab;

import unnamed.ClassMarker;

@ClassMarker
public final class i {
  private ab a;

  public ab a() {
    return this.a;
  }
}
