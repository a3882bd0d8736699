package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.auth2.Credentials
import app.chat.conversation.GameStatusViewModel
import app.chat.conversation.GameSubmitCallback
import app.chat.conversation.ViewState
import app.util.api
import dalvinex.anonymous.chat.backend.model.Game

/**
 * The game screen's state, shared by GameActivity and GameFragment: the game being played and the
 * state of the request that loads or answers it.
 */
class QuestionViewModel : ViewModel() {

    @JvmField
    val repository = GameStatusViewModel()

    /** The user the game is played with; null for games without one (settings, rooms). */
    var target: String? = null

    /** The name of the settings shown instead of a game, if any. */
    var extra: String? = null

    /** The conversation whose game this is: the target user, or "" when there is none. */
    @JvmField
    var conversationId: String = ""

    /** The request state, taken from the repository by GameFragment on first use. */
    var gameLiveData: LiveData<ViewState>? = null

    val currentGame: LiveData<Game?>
        get() = repository.gameLiveData

    val user: Credentials
        get() = repository.api

    private var loaded = false

    /**
     * Loads the game once: later calls (the fragment's, or after the activity is recreated) keep
     * the game already loaded or loading.
     */
    fun load(target: String?, extra: String?, gameId: Int?, lastGameId: Int?, roomId: Int?) {
        if (loaded) return
        loaded = true
        this.target = target
        this.extra = extra
        conversationId = target ?: ""
        repository.sendRequest(user, target, gameId, extra, roomId, lastGameId)
    }

    /**
     * Sends the answer to the current question. The reply is the game with its next question.
     */
    fun answerQuestion(gameId: Int?, sessionId: Int?, questionId: Int?, answerId: Int?, value: String?) {
        repository.statusLiveData.value = ViewState(ViewState.State.SENDING)
        val call = api.answerGame(user.userId, user.password, target,
            gameId ?: 0, sessionId ?: 0, questionId ?: 0, answerId ?: 0, value)
        repository.calls.add(call)
        call.enqueue(GameSubmitCallback(repository))
    }

    override fun onCleared() {
        repository.cancelAll()
    }
}
