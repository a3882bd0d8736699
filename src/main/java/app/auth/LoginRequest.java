/*
 * Builds a login POST query for a user and sends the user's login, email and password as
 * parameters. On success it copies the returned id into that same user object and passes a
 * LoginEvent to the SessionManager singleton.
 */
package app.auth;

import com.app.core.RestMethod;
import com.app.core.helper.QBSubscription;
import com.app.core.query.Query;
import com.quickblox.core.parser.QBJsonParser;
import com.quickblox.core.rest.RestRequest;
import com.quickblox.users.deserializer.QBStringifyArrayListDeserializer;
import com.quickblox.users.model.QBUser;
import com.quickblox.users.model.QBUserWrap;

import java.util.Map;

public class LoginRequest extends Query<QBUser> {

    public QBUser user;

    public LoginRequest(QBUser user) {
        super();
        ((QBJsonParser) parser).initParser(QBUserWrap.class, QBSubscription.class, new QBStringifyArrayListDeserializer());
        this.user = user;
        this.entity = user;
    }

    @Override
    public String getUrl() {
        return buildUrl("login");
    }

    /**
     * POST REST METHOD
     */
    @Override
    public void setMethod(RestRequest request) {
        request.setMethod(RestMethod.POST);
    }

    /**
     * PUT PARAM AND MAP
     */
    @Override
    public void setParams(RestRequest request) {
        Map<String, Object> map = request.getParameters();
        putValue(map, "login", user.getLogin());
        putValue(map, "email", user.getEmail());
        putValue(map, "password", user.getPassword());
    }

    @Override
    public void onSuccess() {
        // A null result sets the id to 0, but the login event is still raised with the user that
        // was sent in the request.
        user.setId(this.result == null ? 0 : result.getId());
        LoginEvent eventLogin = new LoginEvent(user);
        SessionManager.getInstance().handleEvent(eventLogin);
    }
}
