/*
 * Stand-in for the video-chat SDK's REST request (the SDK is not served by any registry here): the
 * method, path, parameters and headers a query fills in before it is sent, and the headers of the
 * answer.
 */
package com.quickblox.core.rest;

import com.app.core.RestMethod;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestRequest {
    private RestMethod method = RestMethod.GET;
    private String url;
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    public RestMethod getMethod() {
        return method;
    }

    public void setMethod(RestMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The parameters sent with the request; the query puts its values here. */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
