/*
 * Stand-in for the video-chat SDK's JSON parser of a query's answer (the SDK is not served by any
 * registry here). initParser names the class the answer is read into and one extra type adapter;
 * parse reads the answer and gives the entity it wraps. A query whose answer carries nothing (sign
 * out) names no class, and its result is null.
 */
package com.quickblox.core.parser;

import com.app.core.query.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.model.QBEntityWrap;

public class QBJsonParser {
    public final Query<?> query;
    private Class<?> wrapperClass;
    private Class<?> adapterType;
    private Object typeAdapter;

    public QBJsonParser(Query<?> query) {
        this.query = query;
    }

    public void initParser(Class<?> wrapperClass, Class<?> adapterType, Object typeAdapter) {
        this.wrapperClass = wrapperClass;
        this.adapterType = adapterType;
        this.typeAdapter = typeAdapter;
    }

    /** The entity of the answer; the answer itself when its class wraps nothing. */
    public Object parse(String json) throws QBResponseException {
        Object wrapped = read(json);
        return wrapped instanceof QBEntityWrap ? ((QBEntityWrap<?>) wrapped).getEntity() : wrapped;
    }

    /** The answer read into the wrapper class named by initParser; null when none is named. */
    protected Object read(String json) throws QBResponseException {
        if (wrapperClass == null) {
            return null;
        }
        GsonBuilder builder = new GsonBuilder();
        if (adapterType != null && typeAdapter != null) {
            builder.registerTypeAdapter(adapterType, typeAdapter);
        }
        Gson gson = builder.create();
        try {
            return gson.fromJson(json, wrapperClass);
        } catch (RuntimeException e) {
            throw new QBResponseException("Unreadable answer: " + e.getMessage());
        }
    }
}
