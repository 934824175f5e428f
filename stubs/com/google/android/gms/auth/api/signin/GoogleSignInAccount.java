// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
  public final String id;

  public GoogleSignInAccount(String id) {
    this.id = id;
  }
}
