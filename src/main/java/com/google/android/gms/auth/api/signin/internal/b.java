/*
 * Loader callbacks for SignInHubActivity. They create a d over the clients from n.a(), and when it
 * finishes they set the activity's stored zzXW and zzXX as its result and close it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

class b implements LoaderManager.LoaderCallbacks {
  final SignInHubActivity a;

  b(SignInHubActivity parent) {
    this.a = parent;
  }

  @Override
  public android.support.v4.content.Loader<Void> onCreateLoader(int id, Bundle bundle) {
    return new d(this.a, com.google.android.gms.common.api.n.a());
  }

  public void a(android.support.v4.content.Loader<Void> loader, Void data) {
    // setResult must run before finish() for the stored code and data to be delivered when the
    // activity closes.
    this.a.setResult(this.a.zzXW, this.a.zzXX);
    this.a.finish();
  }

  @Override
  public void onLoaderReset(android.support.v4.content.Loader loader) {
  }

  @Override
  public void onLoadFinished(android.support.v4.content.Loader p, Object result) {
    // Bridges the raw LoaderCallbacks signature to a(). The result is cast to Void, and d always
    // returns null.
    this.a(p, (Void) result);
  }
}
