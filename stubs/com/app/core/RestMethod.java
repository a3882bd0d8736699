/*
 * Stand-in for the video-chat SDK's HTTP methods (the SDK is not served by any registry here),
 * under the package name the app uses for it.
 */
package com.app.core;

public enum RestMethod {
    GET,
    POST,
    PUT,
    DELETE
}
