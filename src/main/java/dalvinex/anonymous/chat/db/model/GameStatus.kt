/*
 * Stored game status built from a GameStatusResponse by copying its fields one to one. toString
 * lists every field so the whole status can be logged.
 */
package dalvinex.anonymous.chat.db.model

import dalvinex.anonymous.chat.backend.model.GameStatusResponse

class GameStatus {

    var id = 0

    var message: String? = null

    var button: String? = null

    var sessionId = 0

    var active = false

    override fun toString(): String {
        return "GameStatus(id=$id, message=$message, button=$button, sessionId=$sessionId, active=$active)"
    }

    companion object {

        /**
         * A null response gives a null status rather than an empty one, so callers must handle
         * null.
         */
        fun convert(response: GameStatusResponse?): GameStatus? {
            if (response == null) {
                return null
            } else {
                val gameStatus = GameStatus()
                gameStatus.id = response.id
                gameStatus.message = response.message
                gameStatus.button = response.button
                gameStatus.sessionId = response.sessionId
                gameStatus.active = response.active
                return gameStatus
            }
        }
    }
}
