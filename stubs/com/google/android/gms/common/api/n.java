// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.PermitCallback;

/**
 * An API client. With no service behind it, a connect always succeeds; while connected it holds a
 * permit that it gives back when it disconnects.
 */
public class n {
  private static final Set<n> clients = Collections.synchronizedSet(new LinkedHashSet<n>());

  public final Object api;
  public final Object options;
  public boolean connected;
  public boolean signedOut;
  public boolean revoked;
  private PermitCallback permit;

  n(Object api, Object options) {
    this.api = api;
    this.options = options;
    clients.add(this);
  }

  /** Every client made. */
  public static Set<n> a() {
    return clients;
  }

  /** Takes a permit while connected, to release when it disconnects. */
  public synchronized boolean a(PermitCallback callback) {
    if (!connected) {
      return false;
    }
    permit = callback;
    return true;
  }

  /** Connects, blocking. */
  public w f() {
    connected = true;
    return new w(true);
  }

  /** Disconnects. */
  public synchronized void g() {
    connected = false;
    if (permit != null) {
      permit.releasePermit();
      permit = null;
    }
  }

  /** Signs out. */
  public void h() {
    signedOut = true;
  }
}
