/*
 * Run as a database operation, this looks up the stored conversation for target, replaces its game
 * with a fresh GameStatus and saves it; a missing conversation is left alone, and the result is
 * always null.
 */
package app.chat.conversation

import dalvinex.anonymous.chat.db.AnonymousChatDataBase
import dalvinex.anonymous.chat.db.ConversationModel
import dalvinex.anonymous.chat.db.DatabaseOperation
import dalvinex.anonymous.chat.db.model.GameStatus

/**
 * Resets the game of a conversation on close
 */
class ResetConversationGameOperation(
    private val target: String,
) : DatabaseOperation<Any?>() {
    override fun execute(): Any? {
        val model: ConversationModel? = AnonymousChatDataBase.getInstance().conversationDao()
            .findByTarget(target)
        if (model != null) {
            model.game = GameStatus()
            AnonymousChatDataBase.getInstance().conversationDao().update(model)
        }
        return null
    }
}
