/*
 * Shows the game question screen for one chat target and reacts to game broadcasts. onCreate
 * copies the "target" argument into the shared companion field. onViewCreated builds a ListView
 * with a question header and binds the activity-scoped QuestionViewModel. It then hands game state
 * and current game updates to GameStateObserver and GameObserver. While the fragment is resumed, a
 * receiver listens for game update broadcasts.
 */
package app.chat.ui2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import adapter.AnswerAdapter
import app.databinding.AnswersBinding
import app.databinding.OpenAnswerBinding
import app.viewmodel.QuestionViewModel
import dalvinex.anonymous.chat.R
import dalvinex.anonymous.chat.backend.model.Game

class GameFragment : Fragment() {

    @JvmField
    internal var game: Game? = null

    internal lateinit var gameBinding: AnswersBinding
    internal lateinit var headerBinding: OpenAnswerBinding
    internal var adapter: AnswerAdapter? = null
    internal lateinit var viewModel: QuestionViewModel
    @JvmField
    internal var loadingDialog: LoadingDialogFragment? = null

    /**
     * Acts only on broadcasts whose "target" extra equals ChatScrollFragment.targetUser. A "close"
     * event shows the broadcast's message, or the default closed-game text when that extra is
     * absent. A "request" event resends the request with the current game's id. Any other event,
     * including a missing one, resends it with a null id.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (ChatScrollFragment.targetUser == intent.getStringExtra("target")) {
                if (intent.getStringExtra("event") == "close") {
                    AlertDialog.Builder(requireContext())
                            .setMessage(intent.getStringExtra("message") ?: getString(R.string.game_closed_by_other_side_message))
                            .setPositiveButton(R.string.ok, null)
                            .setOnDismissListener(FragmentDismissListener(this@GameFragment))
                            .show()
                } else if (intent.getStringExtra("event") == "request") {
                    // Resolves to null when no game or info is loaded yet, which makes this call
                    // the same as the else branch.
                    val id = viewModel.currentGame?.value?.info?.id
                    viewModel.repository.sendRequest(viewModel.user, viewModel.target, id, viewModel.extra, null)
                } else {
                    viewModel.repository.sendRequest(viewModel.user, viewModel.target, null, viewModel.extra, null)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        gameBinding = DataBindingUtil.inflate(inflater, R.layout.game_fragment, container, false)
        // Inflated without a parent because onViewCreated attaches it later as the list header.
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.question_header, null, false)
        return gameBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the end-game item opens the confirmation; the yes action is left to
        // ConfirmClickListener, and no just closes the dialog.
        if (item.itemId == R.id.menu_end_game) {

            AlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.close_game_confirmation))
                    .setPositiveButton(R.string.yes, ConfirmClickListener(this))
                    .setNegativeButton(R.string.no, null)
                    .show()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        context?.unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            // flag exists from Android 13 on; earlier versions register without it.
            val filter = IntentFilter("dalvinex.anonymous.chatGAME_UPDATE")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else it.registerReceiver(receiver, filter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = AnswerAdapter(requireContext())
        gameBinding.lifecycleOwner = this
        val listView = gameBinding.answersListView
        listView.setHeaderDividersEnabled(false)
        listView.isVerticalScrollBarEnabled = false
        // Added as a non-selectable item, so the header takes position 0 and every answer sits one
        // position later; GameObserver allows for this when it checks an answer.
        listView.addHeaderView(headerBinding.root, null, false)
        listView.adapter = adapter
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        gameBinding.answerButton.setOnClickListener(SubmitClickListener(this))

        headerBinding.lifecycleOwner = this
        headerBinding.infoButton.setOnClickListener(InfoClickListener(this))

        // Scoped to the activity, so other fragments of that activity share this instance; load
        // receives the companion target set in onCreate.
        viewModel = ViewModelProvider(requireActivity()).get(QuestionViewModel::class.java).also {
            it.load(target, null, null, null, null)
        }
        gameBinding.setViewModel(viewModel)
        // the state stream is taken from the repository on first use
        if (viewModel.gameLiveData == null) viewModel.gameLiveData = viewModel.repository.statusLiveData
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        viewModel.gameLiveData?.observe(viewLifecycleOwner, GameStateObserver(this))
        viewModel.currentGame?.observe(viewLifecycleOwner, GameObserver(this))
    }

    /**
     * Creates the dialog once and reuses it. A null message is stored as an empty string, and the
     * visible text changes only for a non-empty message. The isAdded check stops a repeated call
     * from showing the same fragment twice.
     */
    fun showLoading(message: String?) {
        if (loadingDialog == null) loadingDialog = LoadingDialogFragment.withMessage(message)
        loadingDialog?.let {
            val fragmentManager = parentFragmentManager
            it.message = message ?: ""
            it.messageView?.let { view -> if (!TextUtils.isEmpty(message)) view.setText(message) }
            if (!it.isAdded) it.show(fragmentManager, "loadingDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Written to the companion field, so all instances share the value from the most recently
        // created one; it is null without that argument.
        target = arguments?.getString("target", null)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_game, menu)
    }

    companion object {

        @JvmField
        var target: String? = null
    }
}
