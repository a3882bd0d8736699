/*
 * Shows a camera viewfinder with capture and back buttons, and starts the camera once the camera
 * permission is granted. onViewCreated gets the UriViewModel shared through the host activity and
 * wires the buttons, which receive this fragment. It then starts the camera at once or asks for
 * permission under request code 10. onRequestPermissionsResult answers that code by starting the
 * camera, or by toasting and closing the host activity. startCamera fetches the process camera
 * provider and hands it to CameraBindRunnable on the main thread. A single-thread executor is made
 * on each view creation and shut down in onDestroy.
 */
package app.chat.ui2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.ListenableFuture;

import app.viewmodel.UriViewModel;
import dalvinex.anonymous.chat.R;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraFragment extends Fragment {
    public static final String TAG = CameraFragment.class.getSimpleName();

    /**
     * Both allPermissionsGranted and the request in onViewCreated use this array, so a permission
     * added here is checked and requested together under code 10.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    public ImageButton backButton;
    public PreviewView viewFinder;
    public ImageCapture camera;
    public ExecutorService cameraExecutor;

    public UriViewModel viewModel;

    /**
     * Default constructor
     */
    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks from being accepted, but tasks already submitted to the
        // executor made in onViewCreated may still run to completion.
        cameraExecutor.shutdown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only results for code 10, the code used in onViewCreated, are handled; any other request
        // code is ignored here.
        if (requestCode == 10) {
            // Re-checks each permission through the context instead of reading grantResults, so
            // every entry of REQUIRED_PERMISSIONS must be granted.
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(getContext(), "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                // A denial closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to the host activity, so other fragments of that activity asking for UriViewModel
        // get this same instance.
        viewModel = new ViewModelProvider(getActivity()).get(UriViewModel.class);

        backButton = view.findViewById(R.id.camera_back_button);
        viewFinder = view.findViewById(R.id.viewFinder);

        // The capture button is not kept in a field; only its listener, which holds this fragment,
        // refers to it.
        view.findViewById(R.id.camera_capture_button).setOnClickListener(new TakePhotoClickListener(this));
        backButton.setOnClickListener(new ReturnBackClickListener(this));

        // Request camera permissions
        if (allPermissionsGranted()) {
            startCamera();
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, 10);
        }

        // A new executor is created on every view creation. onDestroy shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks whether all required permissions have been granted
     */
    public final boolean allPermissionsGranted() {
        // Returns false at the first permission that is not granted; only when every entry passes
        // is true returned.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the process camera provider, which initialises CameraX once per process, then
     * schedules the bind step once the provider future is ready.
     */
    public final void startCamera() {
        final Context context = getContext();
        // Throws if the fragment is not attached, since the provider lookup needs a context.
        Objects.requireNonNull(context);
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);

        // run the bind step on the main executor once the provider future completes
        CameraBindRunnable cameraBindRunnable = new CameraBindRunnable(this, cameraProviderFuture);
        Executor mainExecutor = ContextCompat.getMainExecutor(getContext());
        // The bind runnable runs on the main thread once the provider future completes, or right
        // away if the future has already completed.
        cameraProviderFuture.addListener(cameraBindRunnable, mainExecutor);
    }
}
