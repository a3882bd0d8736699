/*
 * Lets the user pick a state from a filterable list and, when the step is validated, writes the
 * picked state's value into the profile. onViewCreated builds the adapter, checks the row for a
 * state already stored in the profile, and wires click, keyboard and filter listeners.
 * selectedState holds the user's pick across filtering, so the check can be put back on the right
 * row after the list changes. onStart clears the state for any profile whose country is not "US"
 * and reports that to the listener. validateAndSave reads the checked row back from the list.
 */
package app.profile.setup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import adapter.LabelArrayAdapter;
import app.model.State;
import app.util.AppUtils;
import app.viewmodel.LocationViewModel;

import dalvinex.anonymous.chat.R;

public class ChooseStateFragment extends ProfileStepFragment {
    public LabelArrayAdapter adapter;
    public EditText filterEdit;
    /**
     * Kept apart from the list's checked position because filtering moves rows, so a position
     * alone would point at a different state afterwards.
     */
    public State selectedState;
    public ListView stateList;
    public LocationViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_state, container, false);
    }

    @Override
    public void onStart() {
        // super.onStart() must run first because it assigns profileListener, which the lines below use.
        super.onStart();
        // Written as "US".equals so a null country does not throw; a null country also clears the
        // state.
        if (!"US".equals(this.profile.getCountry())) {
            this.profile.setState(null);
            this.profileListener.onProfileUpdated(this.profile);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.stateList = (ListView) view.findViewById(R.id.states_list);
        EditText filterEditText = (EditText) view.findViewById(R.id.filter_states_edit);
        this.filterEdit = filterEditText;
        this.stateList.setEmptyView(view.findViewById(R.id.empty_list_item));
        LabelArrayAdapter labelArrayAdapter = new LabelArrayAdapter(getContext());
        this.adapter = labelArrayAdapter;
        this.stateList.setAdapter(labelArrayAdapter);
        if (this.profile.getState() != null) {
            try {
                // valueOf throws for a stored string that names no constant; the catch turns that
                // into no selection instead of a crash.
                this.selectedState = State.valueOf(this.profile.getState());
            } catch (Throwable th) {
                this.selectedState = null;
            }
            State state = this.selectedState;
            if (state != null) {
                final int position = this.adapter.getPosition(state);
                this.stateList.setItemChecked(position, true);
                // Posted so the scroll runs after the list has laid out its rows; before layout
                // the first and last visible positions are not yet meaningful.
                this.stateList.post(new Runnable() {
                    @Override
                    public void run() {
                        ChooseStateFragment.this.ensureItemVisible(position);
                    }
                });
            }
        }
        this.stateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view2, int position2, long id) {
                // Only the model side is recorded here; the ListView keeps its own checked row.
                ChooseStateFragment.this.selectedState = ChooseStateFragment.this.adapter.getItem(position2);
            }
        });
        this.filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3 is EditorInfo.IME_ACTION_SEARCH: just close the keyboard
                if (actionId == 3) {
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService("input_method");
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        this.filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously, so the check is restored in the listener, after
                // the filtered rows have been published.
                ChooseStateFragment.this.adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count2) {
                        // Choices are cleared because the old checked index now points at a
                        // different row. For example, a state at row 10 may be at row 2 after
                        // typing a prefix. If the state is filtered out, its position is negative
                        // and nothing stays checked, so validateAndSave reports the validation
                        // error until a row is picked again.
                        ChooseStateFragment.this.stateList.clearChoices();
                        int position2 = ChooseStateFragment.this.adapter.getPosition(ChooseStateFragment.this.selectedState);
                        if (position2 >= 0) {
                            ChooseStateFragment.this.stateList.setItemChecked(position2, true);
                            ChooseStateFragment.this.ensureItemVisible(position2);
                        }
                    }
                });
            }
        });
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity and outlives this fragment's view.
        LocationViewModel locationViewModel = new ViewModelProvider(getActivity()).get(LocationViewModel.class);
        this.viewModel = locationViewModel;
        locationViewModel.loadLocation();
        // Bound to the view lifecycle so the observer is removed when this view is destroyed.
        this.viewModel.location.observe(getViewLifecycleOwner(), new StateSelectionObserver(this));
    }

    @Override
    public boolean validateAndSave() {
        // With no checked row, the step shows the error and returns false.
        if (this.stateList.getCheckedItemCount() == 0) {
            showError(getString(R.string.location_validation_message));
            return false;
        }
        // If reading the checked item throws, the exception is logged and the step still returns
        // true, leaving the profile's state as it was.
        try {
            State selected = this.adapter.getItem(this.stateList.getCheckedItemPosition());
            this.profile.setState(selected.getValue());
            return true;
        } catch (Throwable t) {
            AppUtils.logException(t);
            t.printStackTrace();
            return true;
        }
    }

    /**
     * Scrolls only when the row is outside the visible range, so a row already on screen does not
     * jump.
     */
    public final void ensureItemVisible(int position) {
        if (position >= this.stateList.getFirstVisiblePosition() && position <= this.stateList.getLastVisiblePosition()) {
            return;
        }
        this.stateList.setSelection(position);
    }
}
