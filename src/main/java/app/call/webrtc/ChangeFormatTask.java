/*
 * Carries one capture-format change so it can run later on a CapturerWrapper's executor, where it
 * logs the requested size and rate and applies them to the wrapped VideoCapturer.
 */
package app.call.webrtc;

public final class ChangeFormatTask implements Runnable {
    public final int width;
    public final int height;
    public final int frameRate;
    public final CapturerWrapper capturer;

       public ChangeFormatTask(CapturerWrapper capturer,int width, int height, int frameRate) {

        this.capturer =  capturer;
        this.width =  width;
        this.height = height;
        this.frameRate =  frameRate;
    }

    @Override
    public void run() {
        CapturerWrapper.LOG.log(CapturerWrapper.TAG, "changeCaptureFormat: " + width + "x" + height + "@" + frameRate);
        capturer.capturer.changeCaptureFormat(width, height, frameRate);

    }
}
