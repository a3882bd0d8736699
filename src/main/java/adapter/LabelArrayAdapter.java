/*
 * Shows each State by its label in a single-choice list and narrows the list by label prefix
 * through LabelFilter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.model.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelArrayAdapter extends ArrayAdapter<State> implements Filterable {

	public List<State> labels;

	public LabelArrayAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, new ArrayList<State>(Arrays.asList(State.values())));
		labels = Arrays.asList(State.values());
	}

	@Override
	public Filter getFilter() {
		return new LabelFilter(this);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the full, unfiltered labels list, so they stay the same while
		// filtering: if only the third State remains, position 0 has id 2.
		return labels.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		// Get the data item for this position
		State label = getItem(position);
		// Lookup view for data population
		TextView tt1 = (TextView) row.findViewById(android.R.id.text1);
		// Populate the data into the template view using the data object
		tt1.setText(label.getLabel());
		return row;
	}

}
