/*
 * Base for capture controllers that sets up shared state: an application context, a started serial
 * task tracker, a single-thread executor, a main-thread handler, and one EGL context built on
 * first request.
 */
package app.call.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;

import app.call.webrtc.logging.Logger2;

public abstract class BaseCaptureController {
  public RtcClient rtcClient;
  public static final String TAG = "h";

  public static final Logger2 logger = Logger2.create(BaseCaptureController.class.getSimpleName());

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public Context appContext;

  public SerialExecutor taskTracker;

  public Executor executor;

  public CameraVideoCapturer.CameraEventsHandler cameraEventsHandler;

  public Lock lock = new Lock();

  public static class Lock {
  }

  public EglBase eglBase;

  public BaseCaptureController(Context context) {
    if (context == null) throw new IllegalArgumentException("Context can't be null");

    // Only the application context is kept, so the controller never holds the caller's own
    // context.
    appContext = context.getApplicationContext();

    logger.log("", "init Task Executor");
    taskTracker = new SerialExecutor(this.getClass());
    taskTracker.start();

    // With a single thread, tasks given to this executor run one at a time.
    executor = Executors.newSingleThreadScheduledExecutor();
  }

  // Lazily creates the shared EGL context on first use.
  public synchronized EglBase getEglBase() {
    if (eglBase == null) {
      eglBase = EglBase.create();
    }
    return eglBase;
  }
}
