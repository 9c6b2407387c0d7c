// Stands in for the banner-ad service: no ad network is reachable, so every request fails.
package vserv;

import src.VservAdListener;

public final class VservAdBanner
{
  public boolean ready = false;
  private VservAdListener listener;

  public VservAdBanner(VservAdListener listener) {
    this.listener = listener;
  }

  public final void requestAd() {
    listener.vservAdFailed(this);
  }

  // Never reached: no ad is ever ready.
  public final void showAd() {}
}
