/*
 * Adapts a list of strings so its first entry works as a prompt that cannot be selected. isEnabled
 * returns false for position 0, and getDropDownView paints that entry gray and all others black.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

public class DisabledFirstItemAdapter extends ArrayAdapter<String> {

    public DisabledFirstItemAdapter(
            @NonNull Context context,
            int resource,
            @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The resource given to the constructor must have a TextView as its root, because the
        // dropdown view is cast to one.
        View view =  super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if(position == 0) {
            // Show the disabled first item in gray
            tv.setTextColor(Color.GRAY);
        }
        else {
            // Black is set explicitly because a reused view may have come from position 0 and
            // still be gray.
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        if(position == 0){
            return false;
        }
        else {
            return super.isEnabled(position);
        }
    }
}
