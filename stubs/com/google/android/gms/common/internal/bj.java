// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.common.internal;

/** Argument checks. */
public final class bj {
  public static <T> T a(T value) {
    if (value == null) {
      throw new NullPointerException("null reference");
    }
    return value;
  }

  public static void b(boolean condition) {
    if (!condition) {
      throw new IllegalArgumentException();
    }
  }
}
