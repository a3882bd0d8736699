package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.DatingIntent;

import java.util.List;

/**
 * Shows DatingIntent entries as single-choice rows, using each entry's label id as the text.
 */
public class AvatarAdapter extends ArrayAdapter<DatingIntent> {

	public AvatarAdapter(Context context, List<DatingIntent> users) {
		super(context, android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, users);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused when given. Otherwise one is inflated with parent for layout
		// params but not attached, because the list adds it itself.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		// Get the data item for this position
		DatingIntent avatar = getItem(position);
		// Lookup view for data population
		TextView tt1 = (TextView) row.findViewById(android.R.id.text1);
		// Populate the data into the template view using the data object
		tt1.setText(avatar.getLabelId());
		// Return the completed view to render on screen
		return row;
	}
}
