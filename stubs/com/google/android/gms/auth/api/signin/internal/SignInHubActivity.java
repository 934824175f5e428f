// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;

/** The hub that runs a sign-in and returns its result. */
public class SignInHubActivity extends Activity {
  public int zzXW;
  public Intent zzXX;

  /** Starts the identity provider's sign-in. */
  public void zzj(Intent intent) {
    startActivityForResult(intent, 0);
  }

  /** Records a failed sign-in with its status code. */
  public void zzaR(int status) {
    zzXW = RESULT_CANCELED;
    zzXX = new Intent().putExtra("errorCode", status);
  }
}
