/*
 * Stand-in for the video-chat SDK's JSON wrapper of an answer (the SDK is not served by any
 * registry here): the object an answer is read into, and the entity it carries.
 */
package com.quickblox.core.model;

public interface QBEntityWrap<T> {
    T getEntity();
}
