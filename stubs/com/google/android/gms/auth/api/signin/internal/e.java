// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.auth.api.signin.internal;

/** The sign-in client. */
public class e {
}
