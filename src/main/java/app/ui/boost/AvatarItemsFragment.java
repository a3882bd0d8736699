/*
 * Shows the avatars a user can buy, grouped by level, in a two-column grid in portrait or a
 * horizontal strip in landscape, and passes itself to the adapter as its billing listener.
 * onCreateView builds the item list for levels 2 to 5 from the user's gender. It hands that list
 * and the user's bought avatar ids to AvatarBillingAdapter, and shows the max-level view when the
 * adapter has no items. Between onAttach and onDetach, a preferences listener reloads the cached
 * profile whenever profile_json changes and pushes it into the adapter.
 */
package app.ui.boost;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import adapter.AvatarBillingAdapter;
import adapter.AvatarItem;
import adapter.BillingItem;
import adapter.HeaderItem;
import app.model.Avatar;
import app.model.Gender;
import app.chat.ui2.LoadingDialogFragment;
import app.util3.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AvatarItemsFragment extends Fragment implements AvatarBillingAdapter.BillingListener {
  public String tag = AvatarItemsFragment.class.getSimpleName();
  public RecyclerView recyclerView;
  public View maxLevelView;
  public AvatarBillingAdapter avatarAdapter;
  public LoadingDialogFragment loadingDialog = null;

  /**
   * Either set by the caller before onCreateView or loaded there from the cached profile; when it
   * stays null, gender stays female and no bought avatars are passed.
   */
  public User currentUser;

  public AvatarItemsFragment() {
    // Required empty public constructor
  }


  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_avatar_items_regular, container, false);

    recyclerView = v.findViewById(R.id.avatar_items_list);

    maxLevelView = v.findViewById(R.id.max_level_view);

    int width = -1;

    // Portrait uses a two-column grid and keeps width at -1; landscape uses a horizontal list
    // whose item width is computed below.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
      recyclerView.setLayoutManager(gridLayoutManager);
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // Evaluated at layout time, after avatarAdapter has been assigned below; an item of view
          // type 1 fills both columns, and any other item takes one.
          if ( 1 == avatarAdapter.items.get(position).getViewType() ) {
            return 2;
          }
          return 1;
        }
      });
    }
    else {
      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int d = (int) (16 * metrics.density);
      // A quarter of the screen width after 16dp is taken off: 1080 px at density 2.75 gives d =
      // 44 and width = (1080 - 44) / 4 = 259.
      width = (metrics.widthPixels - d) / 4;
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    if (currentUser == null) {
      currentUser = UserUtils.loadCachedProfile();
    }

    Gender gender = Gender.female;

    if (currentUser != null && Gender.male.equals(currentUser.getGender())) gender = Gender.male;

    ArrayList<BillingItem> items = new ArrayList<>();

    // Levels 2 to 5 inclusive, each adding one header row followed by that level's avatars for the
    // chosen gender.
    for (int i=2; i <= 5; i++) {
      String header = getString(R.string.level_header, i);
      items.add(new HeaderItem(header));

      for (Avatar avatar : Avatar.getItems(i, gender)) {
        items.add(new AvatarItem(avatar));
      }
    }

    List<Integer> boughtAvatars = null;

    if (currentUser != null) {
      boughtAvatars = currentUser.getAvatars();
    }

    avatarAdapter = new AvatarBillingAdapter(items, width, this, boughtAvatars);
    recyclerView.setAdapter(avatarAdapter);

    // An empty adapter shows the max-level view in place of the list.
    if (0 < avatarAdapter.getItemCount()) {
      recyclerView.setVisibility(View.VISIBLE);
      maxLevelView.setVisibility(View.GONE);
    }
    else {
      recyclerView.setVisibility(View.GONE);
      maxLevelView.setVisibility(View.VISIBLE);
    }

    return v;
  }

  /**
   * Reloads the cached profile when the profile_json key changes, matched ignoring case, and
   * redraws the adapter with it; it is registered only between onAttach and onDetach.
   */
  public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
      if ("profile_json".equalsIgnoreCase(s)) {
        currentUser = UserUtils.loadCachedProfile();
        avatarAdapter.currentUser = currentUser;
        avatarAdapter.notifyDataSetChanged();
      }
    }
  };

  @Override
  public void onDetach() {
    AppGlobals.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    super.onDetach();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    AppGlobals.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);
  }
}
