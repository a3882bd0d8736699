/*
 * Handles the game's submit button by first disabling it, then acting on the current question's
 * type: it either passes the game, session and question ids, with any chosen or typed answer, to
 * the fragment's view model, or shows a warning dialog. Every path that shows a warning makes the
 * button clickable again, while the paths that submit leave it disabled.
 */
package app.chat.ui2

import android.text.TextUtils
import android.view.View
import app.util.showAlertDialog
import dalvinex.anonymous.chat.R
import dalvinex.anonymous.chat.backend.model.Answer

internal class SubmitClickListener(private val fragment: GameFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no game loaded the click does nothing and leaves the button untouched.
        val game = fragment.game ?: return
        fragment.gameBinding.answerButton.isClickable = false
        fragment.headerBinding.answerEdit.clearFocus()
        val answer: Answer?
        val question = game.question
        when (question?.type) {
            "info" -> {
                fragment.viewModel.answerQuestion(game.info?.id, game.info?.sessionId, game.question?.id, null, null)
            }

            "close" -> {
                // checkedItemPosition counts the list's header row, so checked position 1 maps to
                // adapter item 0, and -1 means nothing is checked.
                answer = if (fragment.gameBinding.answersListView.checkedItemPosition != -1)
                    fragment.adapter?.getItem(fragment.gameBinding.answersListView.checkedItemPosition - 1 /*header view*/) as Answer?
                else null
                if (answer == null) {
                    showAlertDialog(fragment.requireContext(), fragment.requireContext().getString(R.string.warning),
                        fragment.requireContext().getString(R.string.no_answer_selected_warning), null, null)
                    fragment.gameBinding.answerButton.isClickable = true
                } else {
                    fragment.viewModel.answerQuestion(game.info?.id, game.info?.sessionId,
                        game.question?.id, answer.id, answer.value!!)
                }
            }

            "open" -> {
                // Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(fragment.headerBinding.answerEdit.text.toString().trim())) {
                    showAlertDialog(fragment.requireContext(), fragment.requireContext().getString(R.string.warning),
                        fragment.requireContext().getString(R.string.no_open_answer_warning), null, null)
                    fragment.gameBinding.answerButton.isClickable = true
                } else {
                    fragment.viewModel.answerQuestion(game.info?.id, game.info?.sessionId,
                        game.question?.id, null, fragment.headerBinding.answerEdit.text.toString())
                }
            }

            else -> {
                // A null question or any other type ends up here.
                showAlertDialog(fragment.requireContext(), fragment.getString(R.string.warning), "Unsupported question",
                    null, null)
                fragment.gameBinding.answerButton.isClickable = true
            }
        }
    }
}
