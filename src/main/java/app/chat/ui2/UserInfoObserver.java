package app.chat.ui2;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.message.ContactDetails;

import java.util.Objects;

public final class UserInfoObserver implements Observer<ContactDetails> {
    public final InviteFriendFragment fragment;

    public UserInfoObserver(InviteFriendFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onChanged(ContactDetails obj) {
        ContactDetails contactDetails;
        InviteFriendFragment userProfileFragment = this.fragment;
        ContactDetails contactDetails2 = (ContactDetails) obj;
        Objects.requireNonNull(userProfileFragment);
        // Skipped when there are no details or getContext() returns null.
        if (contactDetails2 != null && userProfileFragment.getContext() != null) {
            // A non-empty footer takes the place of the body and disables send and copy. Otherwise
            // subtitle and body are shown and both buttons are enabled.
            if (TextUtils.isEmpty(contactDetails2.footer)) {
                contactDetails = contactDetails2;
                userProfileFragment.statusText.setText(contactDetails.subtitle);
                userProfileFragment.descriptionText.setText(contactDetails.body);
                userProfileFragment.sendButton.setEnabled(true);
                userProfileFragment.copyButton.setEnabled(true);
            } else {
                contactDetails = contactDetails2;
                userProfileFragment.statusText.setText("");
                userProfileFragment.descriptionText.setText(contactDetails.footer);
                userProfileFragment.sendButton.setEnabled(false);
                userProfileFragment.copyButton.setEnabled(false);
            }
            // This is always set, joining imageUrl and title with a space: "U" and "T" give "U T".
            // The title alone, the share url, is what the copy button copies.
            userProfileFragment.inviteLink = contactDetails.imageUrl + " " + contactDetails.title;
            userProfileFragment.shareUrl = contactDetails.title;
        }
    }
}
