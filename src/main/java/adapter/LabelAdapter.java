/*
 * Shows Gender values in a single-choice list using the platform simple_list_item_single_choice
 * row. Each row's text1 is set from the item's getLabelId. convertView is reused when given and
 * inflated only when null, and the label is always rewritten.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.Gender;

import java.util.List;

public class LabelAdapter extends ArrayAdapter<Gender> {

    public LabelAdapter(Context context, List<Gender> genders) {
        super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, genders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }

        Gender item = getItem(position);

        TextView txtName = (TextView) convertView.findViewById(android.R.id.text1);
        // The label is set on every call, so a reused row never keeps an old label.
        txtName.setText(item.getLabelId());

        return convertView;
    }
}
