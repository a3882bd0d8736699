package dalvinex.anonymous.chat.backend.response;

import e.d.e.a0.b_2;

import java.util.List;

/**
 * Each ResultItem carries a message and info string, and either may be null.
 */
public class SendMessageResponse {
    @b_2("result")
    public List<ResultItem> result;

    public static class ResultItem {
        @b_2("message")
        public String message;
        @b_2("info")
        public String info;
    }
}
