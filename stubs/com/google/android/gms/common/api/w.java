// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.common.api;

/** A result: whether it succeeded. */
public class w {
  private final boolean success;

  public w(boolean success) {
    this.success = success;
  }

  public boolean b() {
    return success;
  }
}
