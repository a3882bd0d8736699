/*
 * Stand-in for the video-chat SDK's page of entities (the SDK is not served by any registry here):
 * an answer that carries one page of a list, and where that page is in the whole list.
 */
package com.quickblox.core.model;

import java.util.ArrayList;

public abstract class QBEntityPaged<T> implements QBEntityWrap<ArrayList<T>> {
    public int currentPage;
    public int perPage;
    public int totalEntries;
}
