/*
 * Reply to sending a message: a list under result whose entries each hold message and info
 * strings.
 */
package dalvinex.anonymous.chat.backend.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendMessageResponse {
    @SerializedName("result")
    public List<ResultItem> result;

    public static class ResultItem {
        @SerializedName("message")
        public String message;
        @SerializedName("info")
        public String info;
    }
}
