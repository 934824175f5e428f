// Stand-in for the Play Services ad library (not served): the listener that the app's screens extend.
package com.google.android.gms.ads;

public abstract class AdListener extends a {
}
