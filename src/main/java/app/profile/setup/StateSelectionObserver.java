/*
 * Location observer for ChooseStateFragment that preselects the state matching the detected
 * location while no row is checked.
 */
package app.profile.setup;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.backend.model.LocationInfo;

import java.util.Objects;

public final class StateSelectionObserver implements Observer {
    public final ChooseStateFragment fragment;

    // Preselects the detected state unless the user already picked one
    @Override
    public final void onChanged(final Object o) {
        final ChooseStateFragment fragment = this.fragment;
        final LocationInfo locationInfo = (LocationInfo)o;
        // A null location or an existing check leaves the list alone. Each row is checked only
        // when its value equals the detected state. A resulting position of 0 or more is stored as
        // selectedState. The position, -1 if none matched, goes to ensureItemVisible either way.
        if (locationInfo != null && fragment.stateList.getCheckedItemPosition() < 0) {
            for (int i = 0; i < fragment.adapter.getCount(); ++i) {
                fragment.stateList.setItemChecked(i, Objects.equals(fragment.adapter.getItem(i).getValue(), locationInfo.getState()));
            }
            final int checkedItemPosition = fragment.stateList.getCheckedItemPosition();
            if (checkedItemPosition >= 0) {
                fragment.selectedState = fragment.adapter.getItem(checkedItemPosition);
            }
            fragment.ensureItemVisible(checkedItemPosition);
        }
    }

    public StateSelectionObserver(final ChooseStateFragment fragment) {
        this.fragment = fragment;
    }
}
