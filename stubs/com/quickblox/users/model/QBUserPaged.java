/*
 * Stand-in for the video-chat SDK's page of users (the SDK is not served by any registry here): an
 * answer {"currentPage", "perPage", "totalEntries", "items": [{"user": {...}}, ...]}.
 */
package com.quickblox.users.model;

import com.quickblox.core.model.QBEntityPaged;

import java.util.ArrayList;
import java.util.List;

public class QBUserPaged extends QBEntityPaged<QBUser> {
    public List<QBUserWrap> items = new ArrayList<>();

    @Override
    public ArrayList<QBUser> getEntity() {
        ArrayList<QBUser> users = new ArrayList<>();
        if (items != null) {
            for (QBUserWrap item : items) {
                users.add(item.getEntity());
            }
        }
        return users;
    }
}
