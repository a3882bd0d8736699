package h.a.a.m.ads;

import dalvinex.anonymous.chat.backend.response.AdResponse;

import o.d_2;
import o.f_2;
import o.z;

public class InHouseAdCallback implements f_2<AdResponse> {
  public final InHouseAdFragment fragment;

  public InHouseAdCallback(InHouseAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(d_2<AdResponse> call, z<AdResponse> response) {
    // The first item is used only when response.a() holds and the body has at least one item.
    // Otherwise, and on failure, all ad views are hidden.
    if (response.a() && response.b != null && response.b.getItems() != null && !response.b.getItems().isEmpty()) {
      fragment.adItem = response.b.getItems().get(0);
      fragment.refreshAd();
    } else {
      fragment.hideAds();
    }
  }

  @Override
  public void b(d_2<AdResponse> call, Throwable t) {
    fragment.hideAds();
  }
}
