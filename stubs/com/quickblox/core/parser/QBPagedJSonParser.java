/*
 * Stand-in for the video-chat SDK's parser of a paged answer (the SDK is not served by any registry
 * here): besides the page's entities it puts where the page is ("current_page", "per_page",
 * "total_entries") into the query's params, which the callback gets with the result.
 */
package com.quickblox.core.parser;

import com.app.core.query.Query;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.model.QBEntityPaged;

public class QBPagedJSonParser<T> extends QBJsonParser {

    public QBPagedJSonParser(Query<T> query) {
        super(query);
    }

    @Override
    public Object parse(String json) throws QBResponseException {
        Object wrapped = read(json);
        if (wrapped instanceof QBEntityPaged) {
            QBEntityPaged<?> page = (QBEntityPaged<?>) wrapped;
            query.params.putInt("current_page", page.currentPage);
            query.params.putInt("per_page", page.perPage);
            query.params.putInt("total_entries", page.totalEntries);
            return page.getEntity();
        }
        return wrapped;
    }
}
