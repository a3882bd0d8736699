/*
 * Shows a list of image URLs in a swipeable pager, starting at a chosen image. onCreate reads the
 * chosen image and the full list from the saved state when there is one, else from the arguments.
 * onViewCreated builds the pager and selects the start page, and each page change then goes
 * through updatePage, which stores the position and sets the counter title. onSaveInstanceState
 * writes the same two keys back, so a recreated fragment resumes on the image last shown.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.ImagePagerAdapter;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.TouchImageView;

import java.util.ArrayList;

/**
 * Displays images in a {@link ViewPager}
 */
public class ImageGalleryFragment extends Fragment {
    public static final String TAG = ImageGalleryFragment.class.getSimpleName();

    public ViewPager pager;
    public ImagePagerAdapter adapter;
    public ArrayList<String> imageUrls;
    public String imagePath;
    /**
     * Index of the current image in imageUrls, set from the start image in onViewCreated and then
     * by each page change; indexOf gives -1 when the start image is not in the list.
     */
    public int position = 0;

    /**
     * Resets zoom on the pages the pager holds, the one being left among them, and sets a 1-based
     * counter title. For example, item index 2 of ten images shows "3/10".
     */
    public static void updatePage(ImageGalleryFragment fragment, int position) {
        for (int i = 0; i < fragment.pager.getChildCount(); i++) {
            View currentView = fragment.pager.getChildAt(i);
            if (currentView instanceof TouchImageView) {
                ((TouchImageView)currentView).resetZoom();
            }
        }
        fragment.position = position;
        if (fragment.getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setTitle((fragment.pager.getCurrentItem() + 1) + "/" + fragment.imageUrls.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_gallery, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The current image is saved only for a valid index, so a -1 from a missing start image
        // saves no key and a restore leaves imagePath null.
        if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
            state.putString("currentImage", imageUrls.get(position));
        }
        state.putStringArrayList("allImages", imageUrls);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.gallery_viewPager);
        adapter = new ImagePagerAdapter(getParentFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        // The page margin is 20 scaled by the density bucket in whole steps: densityDpi 480 gives
        // 480/160 = 3, so 60 pixels; integer division drops fractions, so 240 dpi gives 1 and 20
        // pixels.
        pager.setPageMargin((getContext().getResources().getDisplayMetrics().densityDpi / 160) * 20);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int paramInt) {

            }

            @Override
            public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

            }

            @Override
            public void onPageSelected(int paramInt) {
                updatePage(ImageGalleryFragment.this, paramInt);
            }
        });
        position = imageUrls.indexOf(imagePath);
        // Selecting item 0 (or -1, which clamps to 0) on a pager already at 0 fires no
        // page-selected event, so the title is set by a posted call that runs after the pager's
        // layout pass.
        if (position <= 0) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    updatePage(ImageGalleryFragment.this, 0);
                }
            });
        } else {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so after recreation the image being viewed, not the
        // original start image, is used.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args.containsKey("currentImage")) {
            imagePath = args.getString("currentImage", "");
        }
        if (args.containsKey("allImages")) {
            imageUrls = args.getStringArrayList("allImages");
        }
    }
}
