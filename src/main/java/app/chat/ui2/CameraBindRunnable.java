package app.chat.ui2;

import android.util.Log;

import java.util.concurrent.Future;

public final class CameraBindRunnable implements Runnable {
    public final CameraFragment fragment;
    public final e.d.c.a.a.a provider;

    public CameraBindRunnable(CameraFragment cameraFragment, e.d.c.a.a.a aVar) {
        this.fragment = cameraFragment;
        this.provider = aVar;
    }

    @Override
    public final void run() {
        CameraFragment fragment = this.fragment;
        // get() blocks until the provider future completes. A failed future throws and lands in
        // the catch below.
        Future future = this.provider;
        try {
            d.e.c.c_2 cameraProvider = (d.e.c.c_2) future.get();
            d.e.b.i2 preview = new d.e.b.i2.b_2(d.e.b.v2.e1.A()).e();
            preview.y(fragment.previewView.getSurfaceProvider());
            d.e.b.m1 cameraSelector = d.e.b.m1.a;
            d.e.b.v2.e1 options;
            d.e.b.u1.e_2 builder = new d.e.b.u1.e_2(options = d.e.b.v2.e1.A());
            d.e.b.v2.k0.a option = d.e.b.v2.t0.b;
            Integer value = 1;
            options.C(option, d.e.b.v2.e1.u, value);
            // imageCapture is assigned before binding, so it stays set even if the bind then
            // fails.
            fragment.imageCapture = builder.e();
            // Called before a(...) binds the preview and capture to the fragment. Any exception
            // here is only logged.
            cameraProvider.b();
            cameraProvider.a(fragment, cameraSelector, preview, fragment.imageCapture);
        } catch (Exception e) {
            Log.e(CameraFragment.TAG, "Use case binding failed", e);
        }
    }
}
