// Stand-in for the Play Services ad library (not served): the named request, handed on to f and d.
package com.google.android.gms.ads;

public final class AdRequest {
  final d request;

  AdRequest(d request) {
    this.request = request;
  }

  public static final class Builder {
    private final f builder = new f();

    public Builder addTestDevice(String deviceId) {
      builder.b(deviceId);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(builder.a());
    }
  }
}
