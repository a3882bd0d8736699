package app.chat.conversation

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.chat.conversation.ViewState.ErrorType.ERROR_API
import app.chat.conversation.ViewState.ErrorType.ERROR_NETWORK
import app.chat.conversation.ViewState.ErrorType.ERROR_SERVER
import app.chat.conversation.ViewState.State.ERROR
import app.chat.conversation.ViewState.State.LOADING
import app.chat.conversation.ViewState.State.SENDING
import app.chat.conversation.ViewState.State.SUCCESS
import app.chat.conversation.ViewState.State.SUCCESS_SENT
import app.network.ChatCallback
import app.network.StateCallback
import app.auth2.Credentials
import app.util.api as apiService
import dalvinex.anonymous.chat.backend.model.ApiError
import dalvinex.anonymous.chat.backend.model.Game
import dalvinex.anonymous.chat.backend.response.ACResponse
import dalvinex.anonymous.chat.db.DatabaseExecutor
import retrofit2.Call

/**
 * Callbacks assign LiveData.value, which must happen on the main thread.
 */
class GameStatusViewModel : CancellableCallsViewModel() {
    internal val statusLiveData = MutableLiveData<ViewState>()
    internal val gameLiveData = MutableLiveData<Game?>()
    /**
     * Sends the answer to the question and updates the status and the game
     * accordingly.
     * @param answer The answer to the question
     * @param openAnswer When not empty, the answer is sent as an open answer
     * @param gameId The id of the current game
     * @param sessionId The id of the current session
     * @param questionId The id of the current question
     * @param target The user the game is played with
     * @param answerId The id of the chosen answer
     */
    fun submitAnswer(
        answer: String, openAnswer: String, gameId: Int?,
        sessionId: Int?, questionId: Int?, target: String? = null, answerId: Int? = null,
    ) {
        statusLiveData.value = ViewState(LOADING)
        // An empty openAnswer sends the chosen answer, otherwise the open answer's text. Both go
        // to gameanswer.php with the game, session, question and answer ids (0 when absent).
        val call: Call<ACResponse<Game>> =
            if (TextUtils.isEmpty(openAnswer)) apiService.answerGame(
                api.userId, api.password, target,
                gameId ?: 0, sessionId ?: 0, questionId ?: 0, answerId ?: 0, answer
            )
            else apiService.answerGame(
                api.userId, api.password, target,
                gameId ?: 0, sessionId ?: 0, questionId ?: 0, answerId ?: 0, openAnswer
            )
        // Failures other than API errors are handled by StateCallback, which is given
        // statusLiveData.
        call.enqueue(object : StateCallback<ACResponse<Game>>(statusLiveData) {
            override fun onSuccess(call: Call<ACResponse<Game>>, response: ACResponse<Game>?) {
                // An answered question reports SUCCESS, while a close and GameSubmitCallback
                // report SUCCESS_SENT.
                statusLiveData.value = ViewState(SUCCESS)
                gameLiveData.value = response?.data
            }

            override fun onApiError(call: Call<ACResponse<Game>>, error: ApiError?) {
                statusLiveData.value = ViewState(ERROR, ERROR_API, error!!.message)
            }
        })
    }

    /**
     * Sends a close action for the game session to the server
     *
     * @param gameId The id of the game the session belongs to
     * @param sessionId The id of the session to close
     */
    fun submitClose(target: String, gameId: Int?, sessionId: Int?) {
        statusLiveData.value = ViewState(SENDING)
        apiService.sendGameCommand(
            api.userId, api.password, target,
            gameId ?: 0, sessionId ?: 0, "close"
        ).enqueue(object : ChatCallback<ACResponse<Game>>() {

            override fun onSuccess(call: Call<ACResponse<Game>>, response: ACResponse<Game>?) {

                statusLiveData.value = ViewState(SUCCESS_SENT)
                gameLiveData.value = response?.data
                // The local conversation's game is reset only after the server confirms the close.
                // The reset runs on the database executor, not the calling thread.
                DatabaseExecutor.execute(ResetConversationGameOperation(target))
            }

            override fun onApiError(call: Call<ACResponse<Game>>, error: ApiError?) {
                statusLiveData.value =
                    ViewState(ERROR, ERROR_API, error?.message)
            }

            override fun onCanceled(call: Call<ACResponse<Game>>) {
                // A cancelled close reports SUCCESS rather than SUCCESS_SENT and leaves the game
                // and the local record unchanged.
                statusLiveData.value = ViewState(SUCCESS)
            }

            override fun onParseFailure(
                call: Call<ACResponse<Game>>,
                t: Throwable
            ) {
                // Parse and network failures carry no message, only an error type.
                statusLiveData.value = ViewState(ERROR, ERROR_SERVER)
            }

            override fun onNetworkFailure(
                call: Call<ACResponse<Game>>,
                t: Throwable
            ) {
                statusLiveData.value = ViewState(ERROR, ERROR_NETWORK)
            }
        })
    }

    /**
     * Loads the game to show: the settings named by [settings] from settings.php, or else the
     * game from game.php. Reports LOADING, then SUCCESS and the game, or the failure.
     *
     * @param user The signed-in user's credentials
     * @param target The user the game is played with, if any
     * @param gameId The id of the game to load, if any
     * @param settings The name of the settings to load, if any
     * @param roomId The chat room the game belongs to, if any
     * @param lastGameId The id of the game last played with [target], if any
     */
    fun sendRequest(
        user: Credentials, target: String?, gameId: Int?,
        settings: String?, roomId: Int?, lastGameId: Int? = null,
    ) {
        statusLiveData.value = ViewState(LOADING)
        val call: Call<ACResponse<Game>> =
            if (settings != null) apiService.updateSettings(
                user.userId, user.password, settings, target, roomId
            )
            else apiService.getGame(
                user.userId, user.password, target, gameId, lastGameId, roomId
            )
        calls.add(call)
        call.enqueue(object : StateCallback<ACResponse<Game>>(statusLiveData) {
            override fun onSuccess(call: Call<ACResponse<Game>>, response: ACResponse<Game>?) {
                statusLiveData.value = ViewState(SUCCESS)
                gameLiveData.value = response?.data
            }
        })
    }
}
