/*
 * Stand-in for the video-chat SDK's query of one user by id (the SDK is not served by any registry
 * here), under the app's package name: GET "users/<id>", answered {"user": {...}}.
 */
package app.users.request;

import com.app.core.RestMethod;
import com.app.core.query.Query;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.rest.RestRequest;
import com.quickblox.users.deserializer.QBStringifyArrayListDeserializer;
import com.quickblox.users.model.QBUser;
import com.quickblox.users.model.QBUserWrap;

public class GetUserRequest extends Query<QBUser> {
    public final QBUser user;

    public GetUserRequest(QBUser user) {
        parser.initParser(QBUserWrap.class, StringifyArrayList.class, new QBStringifyArrayListDeserializer());
        this.user = user;
        this.entity = user;
    }

    @Override
    public String getUrl() {
        return buildUrl("users", user.getId());
    }

    @Override
    public void setMethod(RestRequest request) {
        request.setMethod(RestMethod.GET);
    }
}
