package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.TouchImageView;

/**
 * Shows one image, loaded from the "imageUrl" argument, in a TouchImageView.
 */
public class GalleryItemFragment extends Fragment {
    public String imageUrl;

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_item, container, false);
    }

    @Override
    public void U0(View view, Bundle savedInstanceState) {
        TouchImageView imageView = view.findViewById(R.id.gallery_item);
        e.e.e.a.a.a.G0(imageView)
                .u(imageUrl)
                .r(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .J(imageView);
    }

    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        // A missing argument gives an empty URL rather than null.
        imageUrl = v.getString("imageUrl", "");
    }
}
