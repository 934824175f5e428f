/*
 * Callback that hands the identity-provider sign-in intent back to its SignInHubActivity with the
 * stored scopes string, or reports a failure.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import unnamed.IntentResultCallback;

class a implements IntentResultCallback {
  final String a;
  final SignInHubActivity b;

  a(SignInHubActivity parent, String scopes) {
    this.b = parent;
    this.a = scopes;
  }

  @Override
  public void onIntentResult(Intent authIntent) {
    // A null intent is logged and reported through zzaR(4). Otherwise, non-empty scopes go into
    // the "scopes" extra before zzj receives the intent.
    if (authIntent != null) {
      if (!TextUtils.isEmpty(this.a)) {
        authIntent.putExtra("scopes", this.a);
      }
      this.b.zzj(authIntent);
      return;
    } 
    Log.w("AuthSignInClient", "Idp signin failed!");
    this.b.zzaR(4);
  }
}
