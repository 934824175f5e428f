// Stand-in for the Play Services sign-in library (not served), with only what its pieces call.
package com.google.android.gms.common.api;

import android.content.Context;

/** The API client's builder. */
public class o {
  private Object api;
  private Object options;

  public o(Context context) {
  }

  public o a(Object api, Object options) {
    this.api = api;
    this.options = options;
    return this;
  }

  public n b() {
    return new n(api, options);
  }
}
