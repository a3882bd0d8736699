package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.ApiError;

import e.d.e.a0.b_2;

/**
 * Common response envelope. A caller should check success before reading data, and read error when
 * success is false.
 */
public class ACResponse<T> {

    @b_2("success")
    public boolean success;
    @b_2("error")
    public ApiError error;
    @b_2("count")
    public int count;
    @b_2("next")
    public boolean next;
    @b_2("data")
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

    /**
     * Leaves out count and next, so a logged response does not show paging state.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ACResponse{").append("success=");
        sb.append(success);
        sb.append(", error=").append(error);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
