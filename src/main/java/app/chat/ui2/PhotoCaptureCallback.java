/*
 * Receives the outcome of a CameraX capture into photoFile. On success it stores the file's URI in
 * the camera fragment's view model and swaps in an ImagePreviewFragment for that URI. On failure
 * it only logs the exception under the camera fragment's tag.
 */
package app.chat.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import dalvinex.anonymous.chat.R;

import java.io.File;

public class PhotoCaptureCallback implements ImageCapture.OnImageSavedCallback {
    public final CameraFragment fragment;
    public final File photoFile;

    public PhotoCaptureCallback(CameraFragment fragment, File photoFile) {
        this.fragment = fragment;
        this.photoFile = photoFile;
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        // The photo goes to the preview; accepting it there returns it to the caller, back goes
        // back to the camera.
        Uri photoUri = Uri.fromFile(photoFile);
        // The URI is stored in the view model before the preview is shown, so it is already in
        // place when the preview is accepted.
        fragment.viewModel.uri = photoUri;
        ImagePreviewFragment preview = new ImagePreviewFragment();
        Bundle arguments = new Bundle();
        // The preview receives the image as the string form of the file URI, in the "imageUri"
        // argument.
        arguments.putString("imageUri", photoUri.toString());
        preview.setArguments(arguments);
        // The transaction runs on the parent fragment manager, which hosts the camera fragment,
        // and replaces whatever sits in fragment_container.
        fragment.getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, preview)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        Log.e(CameraFragment.TAG, "Photo capture failed: ${exc.message}", exception);
    }
}
