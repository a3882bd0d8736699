/*
 * Final profile setup step where the user enters a nickname and confirms being an adult. The
 * finish button goes to NicknameSubmitListener, which checks the adult box, calls validateAndSave
 * and sends the nickname to the server. NicknameSaveCallback then hides the loading panel and, on
 * success, stores the nickname and reports the saved profile. The editor's done action only hides
 * the keyboard.
 */
package app.profile.setup;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import dalvinex.anonymous.chat.R;

public class ChooseNicknameFragment
        extends ProfileStepFragment
{
    public EditText nicknameEdit;
    public LinearLayout loadingPanel;
    public AppCompatCheckBox adultCheckBox;
    public Button finishButton;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {return layoutInflater.inflate(R.layout.fragment_choose_nickname, viewGroup, false);}

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.nicknameEdit = (EditText) view.findViewById(R.id.nickname_edit);
        this.loadingPanel = (LinearLayout) view.findViewById(R.id.loading_panel);
        this.adultCheckBox = (AppCompatCheckBox) view.findViewById(R.id.confirm_adult_checkbox);
        this.finishButton = (Button) view.findViewById(R.id.btn_finish);
        this.nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Hides the keyboard on the "done" action
            @Override
            public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
                // Returning true consumes the done action; any other action returns false and gets
                // the default handling.
                if (n == 6) {
                    ((InputMethodManager)textView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // The submit listener reads nicknameEdit, adultCheckBox and loadingPanel, so all three are
        // bound before the listener is attached.
        this.finishButton.setOnClickListener(new NicknameSubmitListener(this));
        // A null stored nickname leaves the field empty.
        if (this.profile.getNickname() != null) {
            this.nicknameEdit.setText(this.profile.getNickname());
        }
        final TextView textView = (TextView) view.findViewById(R.id.choose_nickname_info);
        textView.setText(Html.fromHtml(this.getString(R.string.choose_nickname_description), 63));
    }

    @Override
    public boolean validateAndSave()
    {
        // Clears any earlier inline error first. Only an empty field fails; the nickname is not
        // stored here but by NicknameSaveCallback after the server accepts it.
        this.nicknameEdit.setError(null);
        if (this.nicknameEdit.getText().toString().isEmpty()) {
            this.showError(this.getString(R.string.nickname_validation_message));
            return false;
        }
        return true;
    }
}
