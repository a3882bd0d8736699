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
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import app.viewmodel.UriViewModel;
import dalvinex.anonymous.chat.R;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview with capture and back buttons. If the camera permission is missing, it is
 * requested when the view is created.
 */
public class CameraFragment extends Fragment {
    public static final String TAG = CameraFragment.class.getSimpleName();

    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    public ImageButton backButton;
    public PreviewView viewFinder;
    public d.e.b.u1 camera;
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
    public void B0() {
        // Needs cameraExecutor from onViewCreated; it is shut down here and accepts no further
        // tasks.
        U = true;
        cameraExecutor.shutdown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 10 matches the request made in onViewCreated, and other codes are ignored. A
        // refusal closes the host activity.
        if (requestCode == 10) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(G(), "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                D().finish();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new d.s.e0(D()).a(UriViewModel.class);

        backButton = view.findViewById(R.id.camera_back_button);
        viewFinder = view.findViewById(R.id.viewFinder);

        view.findViewById(R.id.camera_capture_button).setOnClickListener(new TakePhotoClickListener(this));
        backButton.setOnClickListener(new ReturnBackClickListener(this));

        // Request camera permissions
        if (allPermissionsGranted()) {
            // The camera starts at once if the permission is already held. Otherwise it waits for
            // onRequestPermissionsResult.
            startCamera();
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, 10);
        }

        // A new executor is created on every view creation. B0 shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void w0(final Bundle savedInstanceState) {
        super.w0(savedInstanceState);
    }

    /**
     * Checks whether all required permissions have been granted
     */
    public final boolean allPermissionsGranted() {
        // Returns false at the first missing permission. An empty list counts as all granted.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (d.j.c.a.a(G(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Initialises the camera provider under a shared lock, then schedules the bind step once the
     * provider future is ready.
     */
    public final void startCamera() {
        final Context context = G();
        final d.e.c.c_2 cameraXConfig = d.e.c.c_2.a;
        Objects.requireNonNull(context);
        d.j.b.e_2.h(context, "Context must not be null.");
        e.d.c.a.a.a cameraXInitializeFuture;
        // Holding the lock keeps two callers from both setting the configuration or both starting
        // initialisation.
        synchronized (d.e.b.o1.a_4) {
            final boolean alreadyInitialized = d.e.b.o1.c != null; // configuration already set?
            cameraXInitializeFuture = d.e.b.o1.e();
            // A finished future that failed is discarded and the state is reset. Initialisation is
            // then retried below instead of reporting the old failure.
            if (cameraXInitializeFuture.isDone()) {
                try {
                    cameraXInitializeFuture.get();
                } catch (InterruptedException e) {
                    // get() cannot block here, because isDone() was already true.
                    throw new RuntimeException("Unexpected thread interrupt. Should not be possible since future is already complete.", e);
                } catch (ExecutionException e) {
                    d.e.b.o1.g();
                    cameraXInitializeFuture = null;
                }
            }

            if (cameraXInitializeFuture == null) {
                // The configuration is read from the context only when none is set yet. A retry
                // reuses the existing one.
                if (!alreadyInitialized) {
                    d.e.b.p1.b_2 cameraXConfig1 = d.e.b.o1.c(context);
                    if (cameraXConfig1 == null) {
                        throw new IllegalStateException("CameraX is not configured properly. The most likely cause is you did not include a default implementation in your build such as 'camera-camera2'.");
                    }

                    // Checked again right before assignment, and throws if a configuration is
                    // already present.
                    d.j.b.e_2.j(d.e.b.o1.c == null, "CameraX has already been configured. To use a different configuration, shutdown() must be called.");
                    d.e.b.o1.c = cameraXConfig1;
                }

                d.e.b.o1.f(context);
                cameraXInitializeFuture = d.e.b.o1.e();
            }
        }

        final d.e.c.a cameraSelector = d.e.c.a.a;

        final Executor executor = d.e.b.l2.c();
        final d.e.b.v2.u1.d.f_2 cameraXInitializationCallable = new d.e.b.v2.u1.d.f_2(cameraSelector);

        final d.e.b.v2.u1.d.c_2 cameraXInitializingFuture = new d.e.b.v2.u1.d.c_2<>(cameraXInitializationCallable, cameraXInitializeFuture);
        // The derived provider future runs only after the initialise future completes.
        cameraXInitializeFuture.h(cameraXInitializingFuture, executor);

        // run the bind step on the main executor once the provider future completes
        CameraBindRunnable cameraBindRunnable = new CameraBindRunnable(this, cameraXInitializingFuture);
        Executor mainExecutor = d.j.c.a.b(G());
        cameraXInitializingFuture.o.h(cameraBindRunnable, mainExecutor);
    }
}
