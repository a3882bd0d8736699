/*
 * Generic envelope Gson fills from a server reply: a success flag, an ApiError, a count, a next
 * flag and a typed data payload, each bound to its JSON key by @SerializedName and read back
 * through getters.
 */
package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.ApiError;

import com.google.gson.annotations.SerializedName;

public class ACResponse<T> {

    @SerializedName("success")
    public boolean success;
    @SerializedName("error")
    public ApiError error;
    @SerializedName("count")
    public int count;
    @SerializedName("next")
    public boolean next;
    @SerializedName("data")
    public T data;

    public int getCount() {
        return count;
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }

    public boolean hasNext() {
        return next;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Prints success, error and data only; count and next are not included.
        final StringBuffer sb = new StringBuffer("ACResponse{").append("success=");
        sb.append(success);
        sb.append(", error=").append(error);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
