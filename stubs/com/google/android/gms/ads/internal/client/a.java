// Stand-in for the Play Services ad library (not served): the internal listener type that j hands on.
package com.google.android.gms.ads.internal.client;

public interface a {
}
