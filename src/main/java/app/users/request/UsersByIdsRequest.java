/*
 * Builds a paged GET request to the users endpoint that filters users by a joined list of ids. The
 * constructor sets up a paged JSON parser for QBUserPaged results. setParams writes a single
 * filter[] parameter made of the prefix followed by the ids.
 */
package app.users.request;

import android.text.TextUtils;

import com.app.core.RestMethod;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.parser.QBJsonParser;
import com.quickblox.core.parser.QBPagedJSonParser;
import com.quickblox.core.rest.RestRequest;
import com.quickblox.users.deserializer.QBStringifyArrayListDeserializer;
import com.quickblox.users.model.QBUserPaged;

import e.e.c.n.b_2;
import e.e.c.o.e_2;

import java.util.Collection;

public class UsersByIdsRequest extends b_2 {
    public Collection<?> ids;
    public String filterPrefix;

        public UsersByIdsRequest(Collection<?> usersIds, String prefixName, e_2 customFilter ) {

        parser = new QBPagedJSonParser<>(this);
        ids = usersIds;
        j = customFilter;
        filterPrefix = prefixName;

        ((QBJsonParser)parser).initParser(QBUserPaged.class, StringifyArrayList.class,
                new QBStringifyArrayListDeserializer());
    }

    @Override
    public String getUrl() {
        return buildUrl("users");
    }

    @Override
    public void setMethod(RestRequest request) {
        request.setMethod(RestMethod.GET);
    }

    @Override
    public void setParams(RestRequest request) {
        e_2 customFilter = j;
        // Only a null filter, or one with no rules, lets the request continue.
        if (customFilter != null) {
            request.getParameters();
            for (e.e.c.o.a filter : customFilter.a) {
                // custom filter rules cannot be applied; any rule fails the request
                throw new NullPointerException();
            }
        }

        // Ids are joined with commas in iteration order, so ids 3 and 7 with prefix p give
        // filter[] equal to p3,7.
        String value = ids != null && !ids.isEmpty() ? TextUtils.join(",", ids) : null;
        putValue(request.getParameters(), "filter[]", filterPrefix + value);
    }
}
