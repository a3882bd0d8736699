/*
 * Shows a StickerPreviewFragment for one image, described by URL, id and collection extras. The
 * screen has an optional title and an Up button that acts as Back.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.StickerPreviewFragment;

public class PreviewActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // The action bar is dereferenced without a null check, so the theme must supply one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Empty strings stand in for any missing extra, so the fragment receives all three keys in
        // every case.
        String imageUrl = "";
        String imageId = "";
        String imageCollection = "";

        if (extras != null) {
            if (extras.containsKey("imageUrl")) imageUrl = extras.getString("imageUrl", "");
            if (extras.containsKey("imageId")) imageId = extras.getString("imageId", "");
            if (extras.containsKey("imageCollection")) imageCollection = extras.getString("imageCollection", "");
            // Without a "title" extra, the activity keeps its default title.
            if (extras.containsKey("title")) setTitle(extras.getString("title"));
        }

        // Looked up by tag, so after recreation the restored fragment keeps its original arguments
        // and no duplicate is added to the container.
        StickerPreviewFragment previewFragment = (StickerPreviewFragment) getSupportFragmentManager().findFragmentByTag(StickerPreviewFragment.TAG);
        if (previewFragment == null) {
            previewFragment = new StickerPreviewFragment();
            Bundle args = new Bundle();
            args.putString("imageUrl", imageUrl);
            args.putString("imageId", imageId);
            args.putString("imageCollection", imageCollection);
            previewFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.preview_container, previewFragment, StickerPreviewFragment.TAG)
                    .commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is treated as Back and returns to the previous screen.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
