/*
 * After the caller check, builds a fresh API client with the sign-in API and acts on it only when
 * client.f().b() is true. With a stored account it revokes access; without one it calls
 * client.h().
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import unnamed.AuthApis;

public class v
extends l {
  private final Context context;

  public v(Context context) {
    this.context = context;
  }

  private void checkCaller() {
    // Throws SecurityException unless e.b accepts the calling UID. a() runs this check before
    // revoke().
    if (!com.google.android.gms.common.e.b(this.context, Binder.getCallingUid())) {
      throw new SecurityException("Calling UID " + Binder.getCallingUid() + " is not Google Play services.");
    }
  }

  private void revoke() {
      ac manager = ac.a(this.context);
      GoogleSignInAccount account = manager.a();
      GoogleSignInOptions options = GoogleSignInOptions.d;
      // The stored options are read only when manager.a() returned an account; otherwise
      // GoogleSignInOptions.d is used.
      if (account != null) {
          options = manager.b();
      }
      com.google.android.gms.common.api.o builder = new com.google.android.gms.common.api.o(this.context);
      com.google.android.gms.common.api.n client = builder.a(AuthApis.signInApi, options).b();
      try {
          if (client.f().b()) {
              if (account != null) {
                  AuthApis.signInOperations.revokeAccess(client);
              } else {
                  client.h();
              }
          }
      }
      finally {
          // client.g() runs on every exit path, including when f(), revokeAccess or h() throws.
          client.g();
      }
  }

  @Override
  public void a() {
    this.checkCaller();
    this.revoke();
  }
}
