package adapter;

import android.widget.Filter;

import app.model.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter class to fill the autocomplete entries.
 */
public class LabelFilter extends Filter {

	private final LabelArrayAdapter labelArrayAdapter;

	public LabelFilter(LabelArrayAdapter labelArrayAdapter) {
		this.labelArrayAdapter = labelArrayAdapter;
	}

	@Override
	public FilterResults performFiltering(CharSequence chars) {
		// we can use chars as a match for our autocomplete
		
		FilterResults results = new FilterResults();
		// Matching always runs over all State values, not the adapter's current items, so widening
		// the text brings back states that were dropped earlier.
		List<State> filteredList = new ArrayList<State>();

		// Matching is a case-insensitive prefix test. An empty string keeps every state, and "ne"
		// keeps labels that start with "Ne" or "ne".
		String charText = chars.toString().toLowerCase();
		for (State item : State.values()) {
			if (item.getLabel().toLowerCase().startsWith(charText)) {
				filteredList.add(item);
			}
		}

		// Finally set the filtered values and size/count
		results.count = filteredList.size();
		// Now assign the values and count to the FilterResults object
		results.values = filteredList;

		return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {
		// we need to tell the associated listView adapter that
		// the dataset has changed
		labelArrayAdapter.clear();
		// Clearing and then adding replaces the whole item list. This requires the adapter's list
		// to be mutable.
		labelArrayAdapter.addAll((List<State>) results.values);

	}

}
