/*
 * Stand-in for the video-chat SDK's base entity (the SDK is not served by any registry here): an
 * object with a server id, which the app's call code reads.
 */
package com.quickblox.core.model;

public class QBEntity {
    protected Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
