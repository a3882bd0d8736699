/*
 * Hosts the game panel for one chat target. The view starts hidden, and the play and close buttons
 * are handed to their click listeners. The activity-scoped GamePanelViewModel receives the target
 * read from the arguments.
 */
package app.chat.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.DialogBinding
import app.viewmodel.GamePanelViewModel
import dalvinex.anonymous.chat.R
import dalvinex.anonymous.chat.db.model.GameStatus

class GamePanelFragment : Fragment() {

    lateinit var binding: DialogBinding
    lateinit var viewModel: GamePanelViewModel

    @JvmField
    var target: String? = null
    var status: GameStatus? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<DialogBinding>(inflater, R.layout.game_panel_fragment, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.visibility = View.GONE

        binding.playButton.setOnClickListener(OpenGameClickListener(this))
        binding.closeButton.setOnClickListener(CloseGameClickListener(this))

        // Shared with other fragments of the same activity, so the last panel to run sets its
        // target.
        viewModel = ViewModelProvider(requireActivity()).get(GamePanelViewModel::class.java)
        // Requires arguments: with them onCreate sets target, at least to "", and without them it
        // stays null and this throws.
        viewModel.target = target!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { target = it.getString("target", "") }
    }

    companion object {
        const val defaultId: Int = 0
    }
}
