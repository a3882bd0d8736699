/*
 * Shows a feedback form whose send button checks for a selected email and non-empty text. It then
 * posts both through a retrying API call, together with the app version and the stored
 * credentials. The email spinner is filled from device accounts whose names match an email
 * pattern, which needs the contacts permission. Without that permission the fragment asks for it,
 * possibly after a rationale dialog, and reloads the list once it is granted. While a send is
 * pending, the button is disabled and relabelled, and the static resetSendButton restores it. A
 * counter shows the trimmed text length, and an ad banner follows the fragment lifecycle.
 */
package app.chat.ui2;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import adapter.DisabledFirstItemAdapter;
import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.LifecycleBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FeedbackFragment extends Fragment {
    /**
     * Holds the trimmed text captured at the last send tap.
     */
    public String feedbackText;
    public EditText feedbackEdit;
    public Spinner emailSpinner;
    /**
     * Holds the spinner choice at the last send tap; it is null when the spinner has no adapter.
     */
    public String selectedEmail;
    public Button sendButton;
    public TextInputLayout feedbackLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.write_to_us));

        sendButton = (Button) rootView.findViewById(R.id.send_feedback_button);
        feedbackEdit = (EditText) rootView.findViewById(R.id.feedback);
        emailSpinner = (Spinner) rootView.findViewById(R.id.feedback_email_spinner);
        feedbackLayout = (TextInputLayout) rootView.findViewById(R.id.feedback_text_input_layout);
        counterText = (TextView) rootView.findViewById(R.id.text_counter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = true;
                // The text is trimmed, so whitespace-only input counts as empty.
                feedbackText = feedbackEdit.getText().toString().trim();
                selectedEmail = (String) emailSpinner.getSelectedItem();
                // Null covers a spinner left without an adapter after the contacts permission was
                // refused; any entry that does not match the email pattern also fails.
                if (selectedEmail == null || selectedEmail.trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(selectedEmail).matches()) {
                    isChecked = false;
                    feedbackLayout.setError("please select email");
                }
                else feedbackLayout.setError(null);
                if (feedbackText.isEmpty()) {
                    isChecked = false;
                    feedbackEdit.setError("Required");
                }
                else feedbackEdit.setError(null);

                // Both checks run before the decision, so both errors can appear at once.
                if (isChecked) {
                    sendFeedback(feedbackText, selectedEmail);
                }
            }
        });

        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter uses the trimmed length, so leading and trailing spaces are not
                // counted; the 340 limit is only displayed, not enforced here.
                String text = charSequence.toString().trim();
                counterText.setText(text.length() + "/340");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The banner observes the fragment's lifecycle, not the view's.
        LifecycleBanner banner = new LifecycleBanner((AdView) rootView.findViewById(R.id.ad_banner));
        getLifecycle().addObserver(banner);

        // This may only start a permission request; the spinner is then filled later from
        // onRequestPermissionsResult.
        loadEmailAccounts();

        return rootView;
    }

    private void sendFeedback(String feedbackText, String selectedEmail) {
        // Formatted as the version name followed by the version code in parentheses; it stays
        // empty if the package lookup fails.
        String version = "";
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = pInfo.versionName + "(" + pInfo.versionCode + ")";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The user id and password from the credentials manager go with the feedback call.
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        RetryCall call = new RetryCall<>(AppUtils.getApiService()
                .sendFeedback(credentials.userId, credentials.password, feedbackText, selectedEmail, version));

        // The button stays disabled until resetSendButton runs, which blocks repeat sends.
        sendButton.setText(R.string.btn_sending);
        sendButton.setEnabled(false);

        call.enqueue(new ServerMessageCallback2(this));
    }

    public final void loadEmailAccounts() {
        boolean granted = false;
        // Without a context nothing is requested and granted stays false, so the method returns.
        if (getContext() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                    == PERMISSION_GRANTED) {
                    granted = true;
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    try {
                        new AlertDialog.Builder(getContext())
                                .setCancelable(false)
                                .setMessage(R.string.read_contact_rationale_message)
                                .setPositiveButton(android.R.string.ok, new ContactsPermissionClickListener(this))
                                .show();
                    } catch (Throwable ignored) {
                        // If the dialog cannot be shown, the permission is requested directly
                        // instead.
                        ignored.printStackTrace();
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                REQUEST_READ_CONTACTS);
                    }
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_READ_CONTACTS);
                }
        }
        // Until the permission is granted, the spinner has no adapter.
        if (!granted) return;
        List<String> emails = new ArrayList<>();
        // The placeholder is always at index 0, ahead of any account names.
        emails.add(getString(R.string.email_spinner_placeholder));
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getContext()).getAccounts();
        for (Account account : accounts) {
            // Only account names that look like email addresses are offered.
            if (emailPattern.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        ArrayAdapter<String> emailAdapter = new DisabledFirstItemAdapter(getContext(), R.layout.spinner_item, emails);
        emailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailSpinner.setAdapter(emailAdapter);
        // For example, two matching accounts give three entries, and index 1 is selected.
        if (emails.size() > 1) { // if there's no email used at all phone then leaves placeholder
            emailSpinner.setSelection(1); // selects first real email
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Only a single granted result reloads the list; a denial leaves the spinner without
            // an adapter.
            if (grantResults.length == 1 && grantResults[0] == PERMISSION_GRANTED) {
                loadEmailAccounts();
            }
        }
    }

    /**
     * Static and taking the fragment explicitly, it restores the label and enables sending again.
     */
    public static void resetSendButton(final FeedbackFragment sender) {
        sender.sendButton.setText(R.string.btn_send);
        sender.sendButton.setEnabled(true);
    }

    /**
     * The request code for the contacts permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 1;
    public View rootView;
    public TextView counterText;
}
