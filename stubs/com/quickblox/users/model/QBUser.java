/*
 * Stand-in for the video-chat SDK's user (the SDK is not served by any registry here): a user with
 * an id and a full name. Two users are equal when their ids are.
 */
package com.quickblox.users.model;

import com.quickblox.core.model.QBEntity;

import java.util.Objects;

public class QBUser extends QBEntity {
    private String fullName;

    public QBUser() {
    }

    public QBUser(Integer id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QBUser && Objects.equals(id, ((QBUser) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
