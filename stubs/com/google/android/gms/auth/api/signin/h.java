// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.auth.api.signin;

/** An identity provider's id. */
public final class h {
  public static final h GOOGLE = new h("google.com");
  public static final h FACEBOOK = new h("facebook.com");

  public final String id;

  private h(String id) {
    this.id = id;
  }
}
