package app.viewmodel

import androidx.lifecycle.ViewModel
import app.chat.conversation.GameStatusViewModel

/**
 * Backs the game banner of a conversation (GamePanelFragment): closes the game played with
 * [target].
 */
class GamePanelViewModel : ViewModel() {

    @JvmField
    val repository = GameStatusViewModel()

    lateinit var target: String
}
