// Stand-in for the Play Services ad library (not served): a built request, fixed when d is made.
package com.google.android.gms.ads.internal.client;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import unnamed.NetworkAdapter;

public final class ab {
  public static final int ERROR_NO_FILL = 3;

  public final Set<String> testDevices;
  public final Map<Class<? extends NetworkAdapter>, Bundle> networkExtras;
  public final int gender;
  public final Location location;
  public final String contentUrl;
  public final Date birthday;
  public final boolean forTesting;
  public final boolean forceTesting;

  public ab(c builder) {
    testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
    networkExtras = Collections.unmodifiableMap(new HashMap<Class<? extends NetworkAdapter>, Bundle>(builder.networkExtras));
    gender = builder.gender;
    location = builder.location;
    contentUrl = builder.contentUrl;
    birthday = builder.birthday;
    forTesting = builder.forTesting;
    forceTesting = builder.forceTesting;
  }
}
