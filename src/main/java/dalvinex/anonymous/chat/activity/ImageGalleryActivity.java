/*
 * Shows an ImageGalleryFragment for a list of image URLs with one marked as current, behind an
 * action bar with Up enabled. createIntent writes extras under the same keys onCreate reads, and
 * onCreate copies them into the fragment's arguments.
 */
package dalvinex.anonymous.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.ImageGalleryFragment;

import java.util.ArrayList;

public class ImageGalleryActivity  extends AppCompatActivity {

    /**
     * Building launch intents here keeps the key names in step with onCreate.
     */
    public static Intent createIntent(Context context, String title, String currentImageUrl, ArrayList<String> allImageUrl){
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("currentImage", currentImageUrl);
        intent.putStringArrayListExtra("allImages", allImageUrl);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        // getSupportActionBar is dereferenced without a null check, so this screen needs a theme
        // that provides an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // Defaults for a missing bundle or key: an empty URL and an empty list.
        String currentImageUrl = "";
        ArrayList<String> allImages = new ArrayList<>();
        if (bundle != null){
            if (bundle.containsKey("currentImage")){
                currentImageUrl = bundle.getString("currentImage", "");
            }
            if (bundle.containsKey("allImages")){
                // Replaces the empty default. It yields null if the key holds no string list, for
                // example when a null list was passed to createIntent.
                allImages = bundle.getStringArrayList("allImages");
            }
            if (bundle.containsKey("title")) setTitle(bundle.getString("title"));

        }

        // Found by tag, so after recreation the restored fragment is reused with its original
        // arguments and no second one is added.
        ImageGalleryFragment galleryFragment = (ImageGalleryFragment) getSupportFragmentManager().findFragmentByTag(ImageGalleryFragment.TAG);
        if (galleryFragment == null) {
            galleryFragment = new ImageGalleryFragment();
            Bundle args = new Bundle();
            args.putString("currentImage", currentImageUrl);
            args.putStringArrayList("allImages", allImages);
            galleryFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.gallery_container, galleryFragment, ImageGalleryFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home from the action bar is handled as Back, returning to the previous screen rather
        // than a declared parent activity.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
