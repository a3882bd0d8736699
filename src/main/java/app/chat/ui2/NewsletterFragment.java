/*
 * Lets the user subscribe one of the device's email accounts to a newsletter. When the view is
 * created it asks for the contacts permission if needed. Once the permission is granted, it fills
 * a spinner with a placeholder followed by each account name that matches the email pattern. The
 * subscribe button validates the selection, URL-encodes it, disables itself and sends it through
 * the API with the stored credentials, handing the reply to ServerMessageCallback.
 * showResultDialog reports an outcome and on success returns to home.
 */
package app.chat.ui2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import adapter.DisabledFirstItemAdapter;
import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;

import com.google.android.material.textfield.TextInputLayout;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class NewsletterFragment
        extends Fragment {

    public TextInputLayout emailInputLayout;
    public Button subscribeButton;
    public Spinner emailSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newsletter, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grant) {
        // Request code 1 matches the one used in loadEmailAccounts, and 0 is PERMISSION_GRANTED; a
        // denial leaves the spinner untouched.
        if (code == 1 && grant.length == 1 && grant[0] == 0) {
            loadEmailAccounts();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        subscribeButton = view.findViewById(R.id.subscribe_email_btn);
        emailSpinner = view.findViewById(R.id.subscribe_email_spinner);
        emailInputLayout = view.findViewById(R.id.subscribe_text_input_layout);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean inputIsOK = true;
                String selectedItem = (String) emailSpinner.getSelectedItem();
                // A null, blank or non-email selection shows the error and sends nothing.
                if (selectedItem == null || selectedItem.trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(selectedItem).matches()) {
                    inputIsOK = false;
                    emailInputLayout.setError("please select email");
                } else {
                    emailInputLayout.setError(null);
                }
                if (inputIsOK) {
                    String encodeemail = "";
                    try {
                        // If encoding throws, encodeemail stays empty and that empty value is
                        // still sent.
                        encodeemail = URLEncoder.encode(emailSpinner.getSelectedItem().toString(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.e("Encoded Email", encodeemail);


                    // The button stays disabled while the request is in flight;
                    // resetSubscribeButton restores it.
                    subscribeButton.setEnabled(false);
                    subscribeButton.setText(R.string.btn_sending);
                    Credentials credentials = CredentialsManager.getInstance().getCredentials();
                    // Credentials must already be loaded, since their fields are read directly.
                    new RetryCall<>(AppUtils.getApiService().subscribeNewsletter(credentials.userId, credentials.password,
                            "453445", encodeemail)).enqueue(new ServerMessageCallback(NewsletterFragment.this));
                }

            }
        });
        // May show the rationale dialog or the permission prompt right after the view is created.
        loadEmailAccounts();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.promotions));
    }

    public void resetSubscribeButton() {
        subscribeButton.setEnabled(true);
        subscribeButton.setText(R.string.subscribe);
    }

    /**
     * Uses the accounts only when READ_CONTACTS is already granted. Otherwise it shows a
     * non-cancelable rationale dialog or requests the permission and returns; the spinner is
     * filled later through onRequestPermissionsResult.
     */
    public final void loadEmailAccounts() {
        boolean hasPermission = false;
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CONTACTS") == 0) {
            hasPermission = true;
        } else if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setMessage(R.string.read_contact_rationale_message);
                builder.setPositiveButton(android.R.string.ok, new ContactsPermissionListener(this));
                builder.show();
            } catch (Throwable t) {
                t.printStackTrace();
                // The rationale could not be shown, so ask directly
                requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 1);
            }
        } else {
            requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 1);
        }
        if (!hasPermission) {
            return;
        }
        // Index 0 holds the placeholder, which DisabledFirstItemAdapter is given as its first
        // item.
        ArrayList<String> emails = new ArrayList();
        emails.add(getString(R.string.email_spinner_placeholder));
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account account : AccountManager.get(getContext()).getAccounts()) {
            // Only account names that look like email addresses are offered.
            if (emailPattern.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        DisabledFirstItemAdapter adapter = new DisabledFirstItemAdapter(getContext(), R.layout.spinner_item, emails);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailSpinner.setAdapter(adapter);
        if (emails.size() > 1) {
            emailSpinner.setSelection(1);
        }
    }

    public void showResultDialog(String message, boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (success) {
            builder.setTitle(R.string.success);
        } else {
            builder.setTitle(R.string.failed);
        }
        builder.setMessage(message);
        // Not cancelable, so the only way out is the Ok button and its listener.
        builder.setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only a success inside MainActivity switches navigation to home; failures just
                // close the dialog.
                if (success && (NewsletterFragment.this.getActivity() instanceof MainActivity)) {
                    ((MainActivity) NewsletterFragment.this.getActivity()).selectNavigationItem(R.id.nav_home);
                }
                dialogInterface.dismiss();
            }
        };
        builder.setPositiveButton("Ok", listener);
        builder.create().show();
    }
}
