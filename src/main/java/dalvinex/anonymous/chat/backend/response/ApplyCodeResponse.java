package dalvinex.anonymous.chat.backend.response;

import e.d.e.a0.b_2;

/**
 * Both flags start false, so a response that sets neither reads as neither success nor error.
 */
public class ApplyCodeResponse {
    @b_2("error")
    public boolean error = false;
    @b_2("success")
    public boolean success = false;
    @b_2("message")
    public String message;
}
