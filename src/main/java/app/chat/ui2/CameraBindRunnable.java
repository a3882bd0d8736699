package app.chat.ui2;

import android.util.Log;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Future;

public final class CameraBindRunnable implements Runnable {
    public final CameraFragment fragment;
    public final ListenableFuture<ProcessCameraProvider> provider;

    public CameraBindRunnable(CameraFragment cameraFragment, ListenableFuture<ProcessCameraProvider> aVar) {
        this.fragment = cameraFragment;
        this.provider = aVar;
    }

    @Override
    public final void run() {
        CameraFragment fragment = this.fragment;
        // get() blocks until the provider future completes. A failed future throws and lands in
        // the catch below.
        Future<ProcessCameraProvider> future = this.provider;
        try {
            ProcessCameraProvider cameraProvider = future.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(fragment.viewFinder.getSurfaceProvider());
            CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            ImageCapture.Builder builder = new ImageCapture.Builder();
            builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
            // camera (the capture use case) is assigned before binding, so it stays set even if
            // the bind then fails.
            fragment.camera = builder.build();
            // Called before bindToLifecycle(...) binds the preview and capture to the fragment.
            // Any exception here is only logged.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(fragment, cameraSelector, preview, fragment.camera);
        } catch (Exception e) {
            Log.e(CameraFragment.TAG, "Use case binding failed", e);
        }
    }
}
