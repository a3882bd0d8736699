/*
 * Shows one image at full size in a zoomable TouchImageView. onCreate reads its URL from the
 * "imageUrl" argument, and onViewCreated, which the lifecycle runs later, loads it through the
 * Glide request manager.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.Target;

import app.util.AppUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.TouchImageView;

public class GalleryItemFragment extends Fragment {
    public String imageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TouchImageView imageView = view.findViewById(R.id.gallery_item);
        // Target.SIZE_ORIGINAL on both sides makes Glide decode at the source's own dimensions
        // instead of the view size, so zooming in does not show a downscaled bitmap.
        AppUtils.getRequestManager(imageView)
                .load(imageUrl)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a bundle without the key gives an
        // empty URL.
        imageUrl = getArguments().getString("imageUrl", "");
    }
}
