/*
 * Reply to applying a code: error and success flags that stay false when absent, plus a message
 * string.
 */
package dalvinex.anonymous.chat.backend.response;

import com.google.gson.annotations.SerializedName;

public class ApplyCodeResponse {
    @SerializedName("error")
    public boolean error = false;
    @SerializedName("success")
    public boolean success = false;
    @SerializedName("message")
    public String message;
}
