package app.chat.ui2;

import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import java.io.File;

public final class TakePhotoClickListener implements View.OnClickListener {
    public final CameraFragment fragment;

    public TakePhotoClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks before the camera capture use case is set up are ignored.
        if (fragment.camera != null) {
            // Create output file to hold the image
            File photoFile = AppUtils.getImageFile(fragment.getContext());

            // Create output options object which contains file + metadata
            ImageCapture.Metadata metadata = new ImageCapture.Metadata();
            // Asks for the saved image to be stored mirrored horizontally.
            metadata.setReversedHorizontal(true);
            // The callback runs on the main executor, so PhotoCaptureCallback can touch the
            // fragment's views.
            ImageCapture.OutputFileOptions outputOptions
                    = new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build();
            // Set up image capture listener, which is triggered after photo has been taken
            fragment.camera.takePicture(outputOptions, ContextCompat.getMainExecutor(fragment.getContext()), new PhotoCaptureCallback(fragment, photoFile));
        }
    }
}
