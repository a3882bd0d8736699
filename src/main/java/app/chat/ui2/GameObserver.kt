/*
 * Renders each emitted Game into GameFragment's views. Every change stores the game on the
 * fragment. When the fragment is attached and the game is non-null, it hides the keyboard and
 * shows the layout. An inactive game ends the activity; otherwise the question header and answer
 * list are rebuilt. A null game leaves the views as they were.
 */
package app.chat.ui2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.util.getAppComponent
import dalvinex.anonymous.chat.R
import dalvinex.anonymous.chat.backend.model.Game

class GameObserver internal constructor(internal val fragment: GameFragment) : Observer<Game?> {

    override fun onChanged(currentGame: Game?) {
        fragment.game = currentGame
        // While detached, only the game reference is updated.
        if (fragment.context != null) {
            if (fragment.context != null) {
                val imm = fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
            }
            if (fragment.game != null) {
                fragment.gameBinding.rootLayout.visibility = View.VISIBLE
                fragment.gameBinding.answerButton.isClickable = true
                if (currentGame!!.info != null) {
                    if (!currentGame.info!!.active) {
                        // An inactive game finishes the host activity and skips rendering; with no
                        // activity it also returns without rendering.
                        val activity = fragment.activity ?: return
                        activity.finish()
                        return
                    }
                    val infoVisibility = if (TextUtils.isEmpty(currentGame.info!!.description)) View.GONE else View.VISIBLE
                    fragment.headerBinding.infoButton.visibility = infoVisibility
                }
                if (currentGame.question != null) {
                    val question = currentGame.question
                    // The previous question's choices, answers and typed text are cleared first,
                    // so none of them carry over.
                    fragment.gameBinding.answersListView.clearChoices()
                    if (fragment.adapter != null) fragment.adapter!!.clear()
                    fragment.headerBinding.answerPanel.visibility = View.GONE
                    fragment.headerBinding.answerEdit.text.clear()
                    fragment.headerBinding.questionText.text = question!!.questionText
                    // An empty or null button label falls back to the submit string.
                    if (TextUtils.isEmpty(question.button)) {
                        fragment.gameBinding.answerButton.text = fragment.getString(R.string.submit)
                    } else {
                        fragment.gameBinding.answerButton.text = question.button
                    }
                    if (!TextUtils.isEmpty(question.imageUrl)) {
                        fragment.headerBinding.questionImage.visibility = View.VISIBLE
                        fragment.headerBinding.questionImage.getAppComponent().load(question.imageUrl).into(fragment.headerBinding.questionImage)
                    } else {
                        fragment.headerBinding.questionImage.visibility = View.GONE
                    }
                    if (question.type == "close") {
                        // Keeps the index of the last answer flagged selected, or -1 if none. For
                        // example, answers [a, b selected, c] give selected = 1, which is checked
                        // at list position 2.
                        var selected = -1
                        var i = 0
                        if (question.answers != null) for (answer in question.answers!!) {
                            if (answer.selected) selected = i
                            i++
                        }
                        if (fragment.adapter != null && question.answers != null) {
                            fragment.adapter!!.addAll(question.answers!!)
                            if (selected >= 0) {
                                // +1 skips the header view of the list
                                fragment.gameBinding.answersListView.setItemChecked(selected + 1, true)
                            }
                        }
                    } else if (question.type == "open") {
                        fragment.headerBinding.answerPanel.visibility = View.VISIBLE
                        val answers = question.answers
                        if (answers != null) {
                            // Open questions prefill the edit field with the first answer's value;
                            // an empty or null list leaves it cleared.
                            if (!answers.isEmpty()) fragment.headerBinding.answerEdit.setText(answers[0].value.toString())
                        }
                    }
                }
            }
        }
    }
}
