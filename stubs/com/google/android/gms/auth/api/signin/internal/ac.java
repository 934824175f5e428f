// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** The stored sign-in: the account id under "account" in the "signin" preferences. */
public class ac {
  private final SharedPreferences prefs;

  private ac(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public static ac a(Context context) {
    return new ac(context.getSharedPreferences("signin", Context.MODE_PRIVATE));
  }

  public GoogleSignInAccount a() {
    String id = prefs.getString("account", null);
    return id == null ? null : new GoogleSignInAccount(id);
  }

  public GoogleSignInOptions b() {
    return prefs.contains("account") ? new GoogleSignInOptions() : null;
  }
}
