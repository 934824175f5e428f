// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
  /** The default options. */
  public static final GoogleSignInOptions d = new GoogleSignInOptions();
}
