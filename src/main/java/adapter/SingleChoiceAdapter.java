/*
 * Lists LabeledValue options for single choice, labeling each row from getLabelId. Rows are
 * inflated from the app's item_single_choice layout instead of the platform layout given to the
 * super constructor, so that layout must contain a TextView with id android.R.id.text1.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;

import app.model.LabeledValue;

import java.util.List;

public class SingleChoiceAdapter extends ArrayAdapter<LabeledValue> {

    public SingleChoiceAdapter(Context context, List<LabeledValue> options) {
        super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is kept as it is; only its label is rewritten below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_single_choice, parent, false);
        }

        LabeledValue item = getItem(position);

        TextView txtLabel = (TextView) convertView.findViewById(android.R.id.text1);
        txtLabel.setText(item.getLabelId());

        return convertView;
    }
}
