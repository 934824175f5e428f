/*
 * Background loader that offers itself as a permit callback to each client in its set, then blocks
 * until each client that accepted has called releasePermit(). onStartLoading drains leftover
 * permits before forcing a load, so releases counted in an earlier run cannot satisfy the new
 * wait. The load result is always null.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.PermitCallback;

public class d extends android.support.v4.content.AsyncTaskLoader implements PermitCallback {
  private Set<com.google.android.gms.common.api.n> clients;
  private Semaphore permits = new Semaphore(0);

  public d(Context context, Set<com.google.android.gms.common.api.n> permitClients) {
    super(context);
    this.clients = permitClients;
  }

  public Void u() {
    int count = 0;
    for (com.google.android.gms.common.api.n client : this.clients) {
      // A true result from client.a(this) counts that client as owing one release; for example,
      // three accepting clients make the wait need three permits.
      if (!client.a(this)) continue;
      ++count;
    }
    // Wait up to 5 seconds for every accepting client to release its permit
    try {
      // The boolean from tryAcquire is discarded, so a timeout returns null just like success.
      // With zero accepting clients the acquire succeeds at once.
      this.permits.tryAcquire(count, 5, TimeUnit.SECONDS);
      return null;
    }
    catch (InterruptedException e) {
      Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
      // Restores the interrupt flag that the exception cleared, so code later on this thread can
      // still see it.
      Thread.currentThread().interrupt();
    }
    return null;
  }

  @Override
  public void releasePermit() {
    this.permits.release();
  }

  @Override
  public Object loadInBackground() {
    return this.u();
  }

  @Override
  protected void onStartLoading() {
    this.permits.drainPermits();
    this.forceLoad();
  }
}
