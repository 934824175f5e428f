// Stand-in for the Play Services ad library (not served): a banner is an empty area; no ad server
// exists, so a load never fills and tells its listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.internal.client.ab;

public class AdView extends View {
  private AdListener listener;
  /** The last request, null until a load. */
  public ab request;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest adRequest) {
    request = adRequest.request.a();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(ab.ERROR_NO_FILL);
        }
      }
    });
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
    listener = null;
  }
}
