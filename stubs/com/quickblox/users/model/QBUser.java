/*
 * Stand-in for the video-chat SDK's user (the SDK is not served by any registry here): a user with
 * an id, a login, a password (only on this side: the service never answers with it), an e-mail
 * and a full name. Two users are equal when their ids are.
 */
package com.quickblox.users.model;

import com.quickblox.core.model.QBEntity;

import java.util.Objects;

public class QBUser extends QBEntity {
    private String login;
    private String password;
    private String email;
    private String fullName;

    public QBUser() {
    }

    public QBUser(Integer id) {
        this.id = id;
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login='" + login + "', fullName='" + fullName + "'}";
    }
}
