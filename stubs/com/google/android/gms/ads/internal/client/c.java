// Stand-in for the Play Services ad library (not served): what f's setters collect for a request.
package com.google.android.gms.ads.internal.client;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import unnamed.NetworkAdapter;

public final class c {
  final Set<String> testDevices = new LinkedHashSet<String>();
  final Map<Class<? extends NetworkAdapter>, Bundle> networkExtras = new HashMap<Class<? extends NetworkAdapter>, Bundle>();
  int gender;
  Location location;
  String contentUrl;
  Date birthday;
  boolean forTesting;
  boolean forceTesting;

  public void a(int gender) {
    this.gender = gender;
  }

  public void a(Location location) {
    this.location = location;
  }

  public void a(Class<? extends NetworkAdapter> adapter, Bundle extras) {
    networkExtras.put(adapter, extras);
  }

  public void a(String contentUrl) {
    this.contentUrl = contentUrl;
  }

  public void a(Date birthday) {
    this.birthday = birthday;
  }

  public void a(boolean forTesting) {
    this.forTesting = forTesting;
  }

  /** Adds a test device. */
  public void b(String deviceId) {
    testDevices.add(deviceId);
  }

  public void b(boolean forceTesting) {
    this.forceTesting = forceTesting;
  }

  /** Takes a device off the test devices, so that it gets live ads. */
  public void c(String deviceId) {
    testDevices.remove(deviceId);
  }
}
