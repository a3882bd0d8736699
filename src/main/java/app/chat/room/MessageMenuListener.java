/*
 * Handles the popup menu opened on a chat room message, acting on that message's author. Mention
 * prefills the compose box, private message opens a conversation, and kick, report and rate each
 * first ask for confirmation in an AlertDialog whose positive button hands off to
 * KickUserListener, ReportMessageListener or NeutralRatingListener. Every path returns true, so
 * the click is reported as consumed even for items it does not know.
 */
package app.chat.room;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.messages.ConversationActivity;

import app.chat.ui2.MessageComposeFragment;

public final class MessageMenuListener implements PopupMenu.OnMenuItemClickListener  {

    public final ChatRoomFragment room;
    public final ChatRoomMessage message;
    public MessageMenuListener(
            ChatRoomFragment room,
            ChatRoomMessage message
    ) {
        this.room = room;
        this.message = message;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Traiter les items de la liste
        ChatRoomFragment view = room;
        ChatRoomMessage message = this.message;
        switch (item.getItemId()) {
            case R.id.menu_mention: {
                String username = message.getNickname();
                // Example: nickname "bob" gives "@bob ", with a trailing space so typing continues
                // after the handle.
                String handle = "@" + username + " ";
                // The compose fragment is looked up by tag "writeMessageRoom" in the room's parent
                // manager; if it is absent, the mention is silently dropped.
                MessageComposeFragment fragment =
                        (MessageComposeFragment) view.getParentFragmentManager()
                                .findFragmentByTag("writeMessageRoom");
                if (fragment != null) {
                    fragment.setState(MessageComposeFragment.ComposeState.INIT);
                    fragment.messageEditText.setText(handle);
                    // The cursor moves to the end of the text, e.g. position 5 for "@bob ".
                    fragment.messageEditText.setSelection(fragment.messageEditText.getText().length());
                }
                return true;
            }

            case R.id.menu_private_message: {
                Intent intent = new Intent(
                        view.getActivity(),
                        ConversationActivity.class
                );
                // The nickname is sent under the extra key "user_phone"; the receiving activity
                // must read that same key.
                intent.putExtra("user_phone", message.getNickname());
                view.startActivity(intent);
                return true;
            }

            case R.id.menu_kick: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setMessage(R.string.kick_user_confirm_message);
                // Nothing is sent until the user presses Kick; Not sure only closes the dialog.
                alertDialog.setPositiveButton(R.string.kick, new KickUserListener(view, message));
                alertDialog.setNegativeButton(R.string.not_sure, DismissDialogListener.INSTANCE);

                alertDialog.show();
                return true;
            }

            case R.id.menu_report: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setMessage(R.string.report_message_confirm_message);
                alertDialog.setPositiveButton(R.string.yes, new ReportMessageListener(view, message));
                alertDialog.setNegativeButton(R.string.no, DismissDialogListenerThree.INSTANCE);

                alertDialog.show();

                return true;
            }

            case R.id.menu_rate: {
                // Unlike the other dialog cases, this one returns early when the fragment has no
                // context.
                if (view.getContext() == null)
                    return true;

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setMessage(R.string.like_confirm_message);
                alertDialog.setPositiveButton(R.string.yes, new NeutralRatingListener(view, message));
                alertDialog.setNegativeButton(R.string.no, DismissDialogListenerTwo.INSTANCE);

                alertDialog.show();

                return true;
            }
        }
        return true;
    }
}
