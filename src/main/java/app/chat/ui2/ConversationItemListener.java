/*
 * Opens the conversation screen for the tapped row of a ConversationListFragment, passing the
 * target's nickname under the "user_phone" extra.
 */
package app.chat.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.messages.ConversationActivity;

public class ConversationItemListener implements AdapterView.OnItemClickListener {
    public final ConversationListFragment fragment;

    public ConversationItemListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes fragment.conversations directly, so that list must be in the same order
        // as the rows shown; an out-of-range position throws.
        final ConversationModel dialog = fragment.conversations.get(position);

        final Intent myIntent = new Intent(fragment.getActivity(), ConversationActivity.class);
        myIntent.putExtra("user_phone", dialog.getTarget().getNickname());

        // The repository's cancelAll runs before the new activity is started.
        fragment.conversationViewModel.repository.cancelAll();
        fragment.startActivity(myIntent);
    }
}
