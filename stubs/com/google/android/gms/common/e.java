// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.common;

import android.content.Context;

import java.util.Arrays;

public class e {
  /** Whether the uid belongs to Play services. */
  public static boolean b(Context context, int uid) {
    String[] packages = context.getPackageManager().getPackagesForUid(uid);
    return packages != null && Arrays.asList(packages).contains("com.google.android.gms");
  }
}
