/*
 * Shows the user's conversations in a pull-to-refresh list and lets each one be deleted from a
 * context menu. Data comes from a ConversationsViewModel scoped to the activity. onActivityCreated
 * queues a cleanup of deleted conversations, starts a load if none exists, and observes both the
 * conversation list and the loading status. onResume reloads unless a load is already running. The
 * adapter wraps the list created in onCreate, and onCreate also adds a ValueListFragment child on
 * first creation.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.ConversationAdapter;
import app.chat.conversation.ContactsViewModel;
import app.chat.conversation.DeleteConversationHandler;
import app.chat.conversation.DeletedConversationsCleanupOperation;
import app.chat.conversation.MarkConversationDeletedOperation;
import app.chat.conversation.ViewState;
import app.viewmodel.ConversationsViewModel;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import java.util.ArrayList;

public class ConversationListFragment extends InHouseAdFragment implements ConversationAdapter.ItemListener {

    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Built over the same conversations list instance, so the adapter sees whatever the list
     * observer puts into it.
     */
    public ConversationAdapter conversationAdapter;
    public ConversationsViewModel conversationViewModel;
    public ArrayList<ConversationModel> conversations;
    public ValueListFragment rateUserFragment;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ConversationListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messags_list, container, false);
        swipeRefresh = v.findViewById(R.id.swipe_refresh);
        emptyText = v.findViewById(R.id.no_conversation);
        listView = v.findViewById(R.id.message_list);
        progressBar = v.findViewById(R.id.progressBar);
        v.findViewById(R.id.btn_settings).setOnClickListener(new GameClickListener(this));
        swipeRefresh.setOnRefreshListener(new PageRefreshListener(this));
        listView.setOnItemClickListener(new ConversationItemListener(this));
        listView.setOnCreateContextMenuListener(this);

        // conversations is created in onCreate, which runs before onCreateView, so the adapter
        // never receives null here.
        conversationAdapter = new ConversationAdapter(conversations, this);
        listView.setAdapter(conversationAdapter);
        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationViewModel != null) {
            // status is borrowed from repository.state on first use; onActivityCreated does the
            // same.
            if (conversationViewModel.status == null) {
                conversationViewModel.status = conversationViewModel.repository.state;
            }
            // Reload unless a load is already running
            if (!ViewState.State.LOADING.equals(conversationViewModel.status.getValue().state)) {
                conversationViewModel.loadConversations(false);
            }
        }
        if (conversationAdapter != null) {
            // Redraws the rows on each resume, even when no reload was started.
            conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The activity adds its own menu items first, then the Delete entry is appended.
        requireActivity().onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, R.id.menu_delete, 0, R.string.delete);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        conversationViewModel = new ViewModelProvider(getActivity()).get(ConversationsViewModel.class);
        // The deleted-conversation cleanup is queued on DatabaseExecutor every time the host
        // activity is created.
        DatabaseExecutor.execute(new DeletedConversationsCleanupOperation(conversationViewModel.repository));
        // Relies on loadConversations(false) assigning conversations, because the next line
        // observes it.
        if (conversationViewModel.conversations == null) {
            conversationViewModel.loadConversations(false);
        }
        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        conversationViewModel.conversations.observe(this, new ListUpdateObserver(this));
        if (conversationViewModel.status == null) {
            conversationViewModel.status = conversationViewModel.repository.state;
        }
        conversationViewModel.status.observe(this, new LoadingStateObserver(this));
    }


    @Override
    public h.a.a.m.ads.InHouseAdFragment.AdMode getMode() {
        return h.a.a.m.ads.InHouseAdFragment.AdMode.RATE;
    }

    @Override
    public h.a.a.m.ads.InHouseAdFragment.AdPosition getPosition() {
        return h.a.a.m.ads.InHouseAdFragment.AdPosition.TOP;
    }



    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the long-pressed row's index in listView.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ConversationModel conversationModel = (ConversationModel) listView.getItemAtPosition(info.position);
        if (item.getItemId() == R.id.menu_delete) {
            ContactsViewModel repository = conversationViewModel.repository;
            String nickname = conversationModel.getTarget().getNickname();
            // The row is marked deleted on DatabaseExecutor, and DeleteConversationHandler gets
            // the same repository and nickname once that operation finishes.
            DatabaseExecutor.execute(new MarkConversationDeletedOperation(repository, nickname),
                    new DeleteConversationHandler(repository, nickname));
        }
        // Returning false lets other handlers still process the menu item.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversations = new ArrayList<>();
        // On recreation the FragmentManager restores the existing child itself, so
        // rateUserFragment stays null in that case.
        if (savedInstanceState == null) {
            rateUserFragment = new ValueListFragment();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Added by tag with no container, so the child has no place in this layout.
            transaction.add(rateUserFragment, "rate_user");
            transaction.commit();
        }
    }
}
