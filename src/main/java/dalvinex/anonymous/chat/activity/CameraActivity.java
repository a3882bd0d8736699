/*
 * Shows CameraFragment in the single-fragment layout and connects an activity-scoped UriViewModel
 * to a CameraListener built on this activity.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.CameraFragment;
import app.ui.CameraListener;
import app.viewmodel.UriViewModel;

public class CameraActivity  extends AppCompatActivity {
    public CameraFragment cameraFragment;
    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        if (savedInstanceState == null) {
            cameraFragment = new CameraFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, cameraFragment, "capture")
                    .commit();
        }

        // The view model survives recreation, but its callback is set again in every onCreate, so
        // it holds a listener built on the current activity instance.
        UriViewModel viewModel = new ViewModelProvider(this).get(UriViewModel.class);
        viewModel.callback = new CameraListener(this);
    }

}
