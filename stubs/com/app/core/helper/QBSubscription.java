/*
 * Stand-in for the video-chat SDK's push subscription model (the SDK is not served by any registry
 * here), under the package name the app uses for it. The app names only its type, when it sets up
 * the sign-in query's parser.
 */
package com.app.core.helper;

public class QBSubscription {
}
