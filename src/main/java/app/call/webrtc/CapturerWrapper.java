/*
 * Adapts a VideoCapturer held in the capturer field to RtcVideoCapturer by delegating each call to
 * it. Subclasses must set capturer before any method is used, since every delegate dereferences
 * it. Format changes run on the wrapper's own SerialExecutor, while start, stop, initialize and
 * dispose call the capturer directly on the caller's thread.
 */
package app.call.webrtc;

import android.content.Context;

import app.call.webrtc.logging.Logger2;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;

public abstract class CapturerWrapper implements RtcVideoCapturer {

    public static final String TAG = CapturerWrapper.class.getSimpleName();
    public static final Logger2 LOG = Logger2.getLogger(CapturerWrapper.class.getSimpleName());

    public VideoCapturer capturer;
    public SerialExecutor executor;

    /**
     * The executor is started here so that tasks queued by changeCaptureFormat can run; each
     * instance gets its own, built from the subclass's runtime class.
     */
    public CapturerWrapper() {
        executor = new SerialExecutor(getClass());
        executor.start();
    }

    @Override
    public boolean isScreencast() {
        return capturer.isScreencast();
    }

    @Override
    public void startCapture(final int width, final int height, final int frameRate) {
        LOG.log(TAG, "startCapture: " + width + "x" + height + "@" + frameRate);
            capturer.startCapture(width, height, frameRate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
            LOG.log(TAG,"stopCapture: ");
            capturer.stopCapture();

    }

    @Override
    public void changeCaptureFormat(final int width, final int height, final int frameRate) {
        executor.execute(new ChangeFormatTask(this,width, height, frameRate));
    }

    @Override
    public void dispose() {
        capturer.dispose();
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper,
                           Context applicationContext, CapturerObserver capturerObserver) {
        capturer.initialize(surfaceTextureHelper, applicationContext, capturerObserver);
    }
}
