/*
 * Shows CountryItem entries in a single-choice list, one platform simple_list_item_single_choice
 * row each, labeled with the item's name. getView reuses convertView when one is given and
 * inflates only when it is null. It always rewrites text1, so a reused row shows its current item.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dalvinex.anonymous.chat.backend.model.CountryItem;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryItem> {

    public CountryAdapter(Context context, List<CountryItem> items) {
        super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }

        CountryItem item = getItem(position);

        TextView txtName = (TextView) convertView.findViewById(android.R.id.text1);
        // The row shows only the name, not any other field of the item.
        txtName.setText(item.getName());

        return convertView;
    }
}
