/*
 * Stand-in for part of the video-chat sample (a sample app's class), under the short name the app uses for it.
 * The permissions a video call needs: the camera and, second, the microphone (all an audio call
 * needs).
 */
package e.e.e.a.a.j;

import android.Manifest;

public class a {
    public static final String[] a = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
