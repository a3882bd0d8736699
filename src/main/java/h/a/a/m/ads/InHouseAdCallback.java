package h.a.a.m.ads;

import dalvinex.anonymous.chat.backend.response.AdResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHouseAdCallback implements Callback<AdResponse> {
  public final InHouseAdFragment fragment;

  public InHouseAdCallback(InHouseAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
    // The first item is used only when response.isSuccessful() holds and the body has at least one item.
    // Otherwise, and on failure, all ad views are hidden.
    if (response.isSuccessful() && response.body() != null && response.body().getItems() != null && !response.body().getItems().isEmpty()) {
      fragment.adItem = response.body().getItems().get(0);
      fragment.refreshAd();
    } else {
      fragment.hideAds();
    }
  }

  @Override
  public void onFailure(Call<AdResponse> call, Throwable t) {
    fragment.hideAds();
  }
}
