/*
 * Stand-in for the video-chat SDK's JSON wrapper of one user (the SDK is not served by any
 * registry here): an answer {"user": {...}}.
 */
package com.quickblox.users.model;

import com.quickblox.core.model.QBEntityWrap;

public class QBUserWrap implements QBEntityWrap<QBUser> {
    public QBUser user;

    @Override
    public QBUser getEntity() {
        return user;
    }
}
