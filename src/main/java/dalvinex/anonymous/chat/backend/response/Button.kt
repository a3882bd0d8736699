/*
 * Gson model of a button with a label, an optional game id and a settings value.
 */
package dalvinex.anonymous.chat.backend.response

import com.google.gson.annotations.SerializedName

class Button {

    @SerializedName("label")
    val label = ""

    @SerializedName("game_id")
    var gameId: Int? = null
        private set

    @SerializedName("settings")
    var settingsId: String? = null
        private set
}
