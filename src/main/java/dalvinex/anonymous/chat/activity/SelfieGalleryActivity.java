/*
 * Shows a SelfieGalleryFragment for a list of SelfieMessage parcels with one marked as current. It
 * reads them from intent extras and passes them on as fragment arguments. Up in the action bar
 * behaves as Back.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.message.SelfieMessage;
import app.chat.room.SelfieGalleryFragment;

import java.util.ArrayList;

public class SelfieGalleryActivity  extends AppCompatActivity {
    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        // The action bar is dereferenced directly, so the theme must provide one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Stays null when the extra is absent and is then stored as a null argument.
        SelfieMessage currentMessage = null;
        ArrayList<SelfieMessage> selfieMessages = new ArrayList<>();

        if (extras != null){
            if (extras.containsKey("currentMessage")) {
                currentMessage =  extras.getParcelable("currentMessage");
            }

            if (extras.containsKey("selfieMessages")) {
                // Replaces the empty default. It yields null if the key holds no list of the
                // expected type.
                selfieMessages = extras.getParcelableArrayList("selfieMessages");
            }

            if (extras.containsKey("title")) setTitle(extras.getString("title"));
        }

        // Found by tag, so recreation reuses the restored fragment with its original arguments
        // rather than adding a second one.
        SelfieGalleryFragment galleryFragment = (SelfieGalleryFragment) getSupportFragmentManager().findFragmentByTag(SelfieGalleryFragment.TAG);
        if (galleryFragment == null) {
            galleryFragment = new SelfieGalleryFragment();
            Bundle args = new Bundle();
            // The argument key is "currentImage", not the intent's "currentMessage", so the two
            // key sets differ.
            args.putParcelable("currentImage", currentMessage);
            args.putParcelableArrayList("selfieMessages", selfieMessages);
            galleryFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.gallery_container, galleryFragment, SelfieGalleryFragment.TAG)
                    .commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
