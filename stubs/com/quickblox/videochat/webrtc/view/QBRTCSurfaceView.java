/*
 * Stand-in for the video-chat SDK's video view (the SDK is not served by any registry here, and
 * rendering needs the device): a plain SurfaceView that shows no video.
 */
package com.quickblox.videochat.webrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QBRTCSurfaceView extends SurfaceView {
    public QBRTCSurfaceView(Context context) {
        super(context);
    }

    public QBRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
