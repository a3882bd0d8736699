/*
 * Stand-in for the video-chat sample's call screen (a sample app's class, never a library, and its
 * video service can't be had here). It only opens, so that the app's intents and notifications
 * that name it can run.
 */
package com.quickblox.sample.videochat.java.activities;

import android.app.Activity;

public class CallActivity extends Activity {
}
