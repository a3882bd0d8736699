/*
 * Adds an optional button, read from the button key, to ACResponse.
 */
package dalvinex.anonymous.chat.backend.response

import com.google.gson.annotations.SerializedName

class ButtonResponse<T> : ACResponse<T>() {

    @SerializedName("button")
    var button: Button? = null
        private set
}
