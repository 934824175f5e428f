/*
 * Abstract base for pending sign-in calls that produce a w result. It registers with the API
 * client under AuthApis.signInClientKey and keeps the given e in b for subclasses.
 */
package com.google.android.gms.auth.api.signin.internal;

import unnamed.AuthApis;
import unnamed.PendingApiCall;

abstract class h<R extends com.google.android.gms.common.api.w>
extends PendingApiCall<R, i>
{
  final e b;

  public h(e signInClient, com.google.android.gms.common.api.n apiClient)
  {
      super(AuthApis.signInClientKey, apiClient);
      this.b = signInClient;
  }
}
