/*
 * Stand-in for the video-chat SDK's initializer (the SDK is not served by any registry here): it
 * keeps the application that set the SDK up.
 */
package app.chat.service.core.util;

import android.app.Application;

public class Initializer {
    public static Initializer instance;

    public Application application;
}
