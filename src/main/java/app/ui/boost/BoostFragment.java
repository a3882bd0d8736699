/*
 * Lets the user pick a boost length, shows its price and perks, and reports the outcome of a
 * purchase. onViewCreated binds the views, labels each radio button with its SKU price and fills
 * the perk list from the boost_perks JSON pref or from defaults. It then calls loadProfile, which
 * keeps the content hidden until the server profile shows no active boost and otherwise shows an
 * already-boosted dialog. Purchase results arrive as local purchase_update broadcasts, which are
 * received only between onResume and onPause.
 */
package app.ui.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.billing2.PurchaseState;
import app.model.ChatBoost;
import app.model.ContactMode;
import app.network.ChatCallback;
import app.util.AppUtils;
import app.util3.UserUtils;
import app.widget.PerkTextView;

import com.google.gson.Gson;

import retrofit2.Call;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class BoostFragment extends Fragment {
  public static final String TAG = BoostFragment.class.getSimpleName();

  public Profile profile;

  public View loadingPanel;
  public View contentView;
  public RadioGroup termRadioGroup;
  public RadioButton radio30Minutes;
  public RadioButton radio90Minutes;
  public RadioButton radio3Hours;
  public ViewGroup perksContainer;

  /**
   * Formatted into the success message; this file only reads its default value.
   */
  public String selectedDuration = "selected duration";

  public BoostFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_boost, container, false);
  }

  /**
   * Handles purchase_update broadcasts; a missing purchase_state extra counts as NONE, which is
   * ignored like any state other than ERROR or PURCHASED.
   */
  public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      if ("purchase_update".equals(intent.getAction())) {
        PurchaseState state = PurchaseState.NONE;

        if (intent.hasExtra("purchase_state")) {
          state = PurchaseState.valueOf(intent.getStringExtra("purchase_state"));
        }

        if (PurchaseState.ERROR == state) {
          Log.e(getClass().getSimpleName(), "credits buy failed ");
          hideLoading();
          if (getContext() == null) return;
          Log.d(TAG, "Credits purchase failed");
          AppUtils.showAlert(getContext(), R.string.boost_purchase_fail_title, R.string.boost_purchase_fail_message);
        } else if (PurchaseState.PURCHASED == state) {
          // The purchase flag is recorded before the attachment check, so it is stored even if the
          // fragment has already left its context.
          hideLoading();
          AppGlobals.setUserBoughtCredits(true);
          if (getContext() == null) return;
          hideLoading();
          // Hides the picker so only the success dialog remains; FinishActivityOnClick receives
          // this fragment and is passed as the dialog's button handler.
          contentView.setVisibility(View.GONE);
          Log.d(TAG, "Boost purchased");
          AppUtils.showAlertDialog(getContext(), getString(R.string.boost_purchase_success_title),
                  getString(R.string.boost_purchase_success_message, selectedDuration), new FinishActivityOnClick(BoostFragment.this), null);
        }
      }
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
  }

  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(purchaseReceiver);
  }

  @Override
  public void onViewCreated(
          @NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadingPanel = view.findViewById(R.id.boost_loading_panel);
    contentView = view.findViewById(R.id.content);
    termRadioGroup = view.findViewById(R.id.term_radio_group);
    radio30Minutes = view.findViewById(R.id.radio_30_minutes);
    radio90Minutes = view.findViewById(R.id.radio_90_minutes);
    radio3Hours = view.findViewById(R.id.radio_3_hours);
    perksContainer = view.findViewById(R.id.boost_perks_container);

    Map<String, String> priceMap = BillingManager.loadItemPrices();
    // Prices are keyed by SKU; a missing or empty price leaves the label without a price suffix.
    setRadioText(radio30Minutes, R.string.boost_30_min, priceMap.get(ChatBoost.chat_30.getSku()));
    setRadioText(radio90Minutes, R.string.boost_90_min, priceMap.get(ChatBoost.chat_90.getSku()));
    setRadioText(radio3Hours, R.string.boost_3_hours, priceMap.get(ChatBoost.chat_180.getSku()));

    view.findViewById(R.id.btn_boost).setOnClickListener(new ChatTimePurchaseClick(BoostFragment.this));

    // Clears the container so that only perks from the pref or the defaults are shown.
    perksContainer.removeAllViews();

    try {
      String boostPerks = AppGlobals.getStringPref("boost_perks");
      Type type = new BoostPerksTypeToken(BoostFragment.this).getType();
      Gson jsonMapper = new Gson();
      // The pref holds a JSON array of strings, and the type token gives Gson the List<String>
      // target.
      List<String> boostPerksList = jsonMapper.fromJson(boostPerks, type);

      if (boostPerksList.isEmpty()) {
        showDefaultPerks();
      }
      else for (String perk : boostPerksList) {
        PerkTextView perkTextView = new PerkTextView(getContext());
        perkTextView.setText(perk);
        perksContainer.addView(perkTextView);
      }
    }
    catch (Exception ex) {
      // Malformed JSON, or a null or blank pref that Gson parses to null so that isEmpty throws,
      // falls back to the default perks.
      showDefaultPerks();
    }

    // Runs last, after the views are bound, so loadProfile can toggle the loading panel and the
    // content.
    loadProfile();
  }


  /**
   * Shows only the loading panel while the profile is fetched with the stored credentials; the
   * content stays hidden unless the server confirms that no boost is active.
   */
  public final void loadProfile() {
    if (loadingPanel != null) {
      loadingPanel.setVisibility(View.VISIBLE);
    }

    if (contentView != null) {
      contentView.setVisibility(View.GONE);
    }

    Credentials credentials = CredentialsManager.getInstance().getCredentials();

    Call<ACResponse<Profile>> call = AppUtils.getApiService().getProfile(credentials.userId, credentials.password);

    call.enqueue(new ChatCallback<ACResponse<Profile>>() {
      @Override
      public void onCanceled(Call<ACResponse<Profile>> call) {
        // Every failure path only hides the spinner, which leaves the content hidden.
        hideLoading();
      }

      @Override
      public void onApiError(Call<ACResponse<Profile>> call, ApiError error) {
        hideLoading();
      }

      @Override
      public void onNetworkFailure(Call<ACResponse<Profile>> call, Throwable t) {
        hideLoading();
      }

      @Override
      public void onParseFailure(Call<ACResponse<Profile>> call, Throwable t) {
        hideLoading();
      }

      @Override
      public void onSuccess(Call<ACResponse<Profile>> call, ACResponse<Profile> response) {
        hideLoading();

        // A response without data ends here with the content still hidden.
        if (null == response.getData()) {
          return;
        }

        profile = response.getData();

        if (null == profile)  return;

        // Caches the fresh profile before deciding, so the cached copy is updated whichever branch
        // follows.
        UserUtils.cacheProfile(response.getData());

        // A non-null boost other than ContactMode.off means a boost is running, so an
        // already-boosted dialog replaces the picker and its dismissal is handled by
        // FinishOnDismissListener.
        if (profile.getBoost() != null && !ContactMode.off.equals(profile.getBoost())) {
          // Stops if the fragment detached while the request was in flight.
          if (getContext() == null) return;
          hideLoading();
          AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
          builder.setOnDismissListener(new FinishOnDismissListener(BoostFragment.this));
          builder.setTitle(R.string.already_boosted_title);
          builder.setMessage(R.string.already_boosted_message);
          builder.setPositiveButton(R.string.ok, DismissDialogOnClick.INSTANCE);
          builder.show();
        }
        else {
          if (getContext() == null) return;
          hideLoading();
          if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  /**
   * Fallback perk list of two fixed string resources, appended to perksContainer.
   */
  public final void showDefaultPerks() {
    PerkTextView perk1 = new PerkTextView(getContext());
    perk1.setText(R.string.boost_powerup_1);

    perksContainer.addView(perk1);

    PerkTextView perk4 = new PerkTextView(getContext());
    perk4.setText(R.string.boost_powerup_4);

    perksContainer.addView(perk4);
  }

  /**
   * Null-guarded so it can be called before the panel is bound.
   */
  public final void hideLoading() {
    if (loadingPanel != null) {
      loadingPanel.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the format argument for the label: a price of "$1.99" gives " ($1.99)", while a null or
   * empty price gives an empty string, so the label has no brackets.
   */
  public final void setRadioText(RadioButton radioButton, @StringRes int stringRes, String price) {
    Object[] args = {TextUtils.isEmpty(price) ? "" : " (" + price + ")"};
    radioButton.setText(getResources().getString(stringRes, args));
  }
}
