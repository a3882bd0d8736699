/*
 * Gives a pager one GalleryItemFragment per image URL, passing the URL in its arguments under the
 * "imageUrl" key. getCount follows the size of the URL list. getItem builds a new fragment each
 * time it is called.
 */
package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.chat.ui2.GalleryItemFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {
    public List<String> imageUrls;

    public ImagePagerAdapter(FragmentManager fragmentManager, List<String> imageUrls) {
        super(fragmentManager);
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        String imageUrl = imageUrls.get(position);
        Fragment fragment = new GalleryItemFragment();
        Bundle bundle = new Bundle();
        // The gallery fragment reads its image from this "imageUrl" argument key.
        bundle.putString("imageUrl", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }
}
