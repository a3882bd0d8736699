/*
 * Shows a list of strings in a dialog, optionally with a search box, and hands the checked strings
 * to selectionListener when OK is pressed. onCreate copies the settings from the arguments bundle,
 * and onCreateDialog builds the list, search box and buttons from those fields. checkedItems is
 * the one record of the selection: item clicks edit it, each finished filter pass re-applies it to
 * the visible rows, and OK passes that same list on.
 */
package app.chat.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import dalvinex.anonymous.chat.R;

import java.util.ArrayList;

public class FilterDialogFragment extends DialogFragment {
  public static final int NONE;
  public int titleId;
  public ArrayList<String> items;
  public ArrayList<String> checkedItems;
  public boolean hasFilter;
  public int choiceMode;
  public boolean enableClear;
  /**
   * Set directly by the caller, not read from the arguments, so a recreated fragment starts with
   * it null.
   */
  public FilterDialogFragment.SelectionListener selectionListener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View titleView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog_title, null);
    View contentView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog_content, null);
    ((TextView) titleView.findViewById(R.id.filter_dialog_title)).setText(titleId);
    final ArrayAdapter adapter =
        new ArrayAdapter<>(getContext(), R.layout.filter_dialog_item, R.id.filter_item_text, items);
    final ListView list = contentView.findViewById(R.id.filter_dialog_list);
    list.setEmptyView(contentView.findViewById(R.id.filter_dialog_empty_view));
    list.setChoiceMode(choiceMode);
    list.setDividerHeight(0);
    list.setAdapter(adapter);
    list.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In single choice mode only the last clicked item stays checked.
            if (1 == FilterDialogFragment.this.choiceMode) {
              FilterDialogFragment.this.checkedItems.clear();
            }
            // The ListView toggles the row before calling this, so checked means just selected.
            // Example in single mode: selection [A], click B, the list is cleared and B added,
            // giving [B].
            if (((CheckedTextView) view).isChecked()) {
              FilterDialogFragment.this.checkedItems.add((String) adapter.getItem(position));
            } else {
              FilterDialogFragment.this.checkedItems.remove(adapter.getItem(position));
            }
          }
        });
    // Restores the starting selection onto the rows before the dialog shows, finding each string's
    // row with getPosition.
    for (int i = 0; i < checkedItems.size(); ++i) {
      list.setItemChecked(adapter.getPosition(checkedItems.get(i)), true);
    }
    EditText searchEdit = contentView.findViewById(R.id.filter_dialog_search_edit);
    searchEdit.setVisibility(hasFilter ? View.VISIBLE : View.GONE);
    if (hasFilter) {
      searchEdit.setOnEditorActionListener(
          new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              // 3 is the keyboard's search action; it only hides the keyboard, since filtering
              // already follows each keystroke, and other actions get default handling.
              if (actionId == 3) {
                InputMethodManager imm =
                    (InputMethodManager) v.getContext().getSystemService("input_method");
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
              } else {
                return false;
              }
            }
          });
      searchEdit.addTextChangedListener(
          new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Filtering runs asynchronously; the checks are restored only once the narrowed rows
              // are published.
              adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                      // Positions change after filtering, so the checks are set again.
                      list.clearChoices();
                      for (String item : FilterDialogFragment.this.checkedItems) {
                        int pos = adapter.getPosition(item);
                        // A checked string hidden by the current search gives a negative position
                        // and is skipped, yet stays in checkedItems and is still returned on OK.
                        if (pos >= 0) {
                          list.setItemChecked(pos, true);
                        }
                      }
                    }
                  });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
          });
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setCustomTitle(titleView);
    builder.setView(contentView);
    builder.setPositiveButton(
        android.R.string.ok,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The listener receives the live checkedItems list, not a copy; with no listener OK
            // only closes.
            if (selectionListener != null) {
              selectionListener.onSelectionChanged(checkedItems);
            }

            dialog.dismiss();
          }
        });
    if (enableClear) {
      builder.setNeutralButton(R.string.clear, new ClearChoicesListener(list));
    }

    AlertDialog dialog = builder.create();
    dialog.setOnShowListener(new DialogShowListener2(this, list, adapter, dialog));
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must not be null. Missing keys default: hasFilter and enableClear to false,
    // titleId and choiceMode to 0.
    titleId = getArguments().getInt("titleId");
    items = getArguments().getStringArrayList("items");
    checkedItems = getArguments().getStringArrayList("checkedItems");
    hasFilter = getArguments().getBoolean("hasFilter", false);
    choiceMode = getArguments().getInt("choiceMode");
    enableClear = getArguments().getBoolean("enableClear", false);
  }

  static {
    NONE = 0;
  }

  public interface SelectionListener {
    void onSelectionChanged(ArrayList<String> checkedItems);
  }
}
