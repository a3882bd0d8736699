/*
 * Dialog fragment showing a titled range bar between minValue and maxValue, with its pins preset
 * from startValue and endValue. All five values are read from the arguments bundle in onCreate, so
 * arguments must be set before the dialog is shown. Pin changes go to an AgeRangeChangeListener
 * built with this dialog, and the OK button only dismisses.
 */
package app.chat.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.appyvet.materialrangebar.RangeBar;

import dalvinex.anonymous.chat.R;

public class RangeFilterDialog extends DialogFragment {
    public int minValue;
    public int maxValue;
    public int startValue;
    public int endValue;
    public int titleId;
    public RangeFilterListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, or the first getInt throws; missing keys read as
        // 0.
        Bundle args = getArguments();
        minValue = args.getInt("minValue");
        maxValue = args.getInt("maxValue");
        startValue = args.getInt("startValue");
        endValue = args.getInt("endValue");
        // Used as a string resource id for the custom title.
        titleId = args.getInt("titleId");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogTitleView = getActivity().getLayoutInflater()
                .inflate(R.layout.filter_dialog_title, null);
        TextView titleTextView = dialogTitleView.findViewById(R.id.filter_dialog_title);
        titleTextView.setText(titleId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(dialogTitleView);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_range_picker, null);
        RangeBar rangeBar = dialogView.findViewById(R.id.range_bar);
        rangeBar.setTickStart(minValue);
        rangeBar.setTickEnd(maxValue);
        // Pins are placed only when both ends are positive; for example, startValue 0 with
        // endValue 50 leaves the bar's default pins untouched.
        if (startValue > 0 && endValue > 0) {
            rangeBar.setRangePinsByValue(startValue, endValue);
        }
        rangeBar.setOnRangeBarChangeListener(new AgeRangeChangeListener(this));

        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder.create();
    }

    public interface RangeFilterListener {
    }
}
