/*
 * Pages through a list of selfies, starting at a chosen one. onCreate takes the list and the
 * current selfie from the arguments on first creation and from saved state afterwards, under the
 * same keys, and onSaveInstanceState writes them back using the selfie at the current index.
 * onViewCreated wires a pager adapter to the list and moves to the starting page. Each page change
 * resets zoom on the loaded pages and shows a position counter in the action bar.
 */
package app.chat.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.SelfieFragmentAdapter;
import app.message.SelfieMessage;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.TouchImageView;

import java.util.ArrayList;

public class SelfieGalleryFragment extends Fragment {

    public static final String TAG = SelfieGalleryFragment.class.getSimpleName();
    public ViewPager viewPager;

    public ArrayList<SelfieMessage> selfies;
    public SelfieMessage selfie;
    /**
     * Index of the page on screen, kept in step with the pager by onPageChanged and used to pick
     * the selfie that is saved.
     */
    public int currentIndex = 0;

    public SelfieFragmentAdapter pagerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_selfie_gallery, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem infoItem = menu.findItem(R.id.menu_rules);
        View view = infoItem.getActionView();
        // As with other action views, the click goes to the view itself, so the listener is
        // attached there.
        view.setOnClickListener(new RulesInfoClickListener2(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (this.selfies != null) {
            // The bounds check skips saving a current selfie when the index is -1 from a failed
            // lookup or past the end; the list is still saved.
            if (this.currentIndex >= 0 && this.currentIndex < this.selfies.size()) {
                outState.putParcelable("currentImage",
                        this.selfies.get(this.currentIndex));
            }
        }

        outState.putParcelableArrayList("selfieMessages", this.selfies);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        viewPager = view.findViewById(R.id.gallery_viewPager);

        // The adapter gets the list set in onCreate, so that list must already be loaded from the
        // arguments or the saved state.
        pagerAdapter = new SelfieFragmentAdapter(getChildFragmentManager(), this.selfies);

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // empty
            }

            @Override
            public void onPageSelected(int position) {
                String tag = SelfieGalleryFragment.TAG;
                // Only page selection is acted on; scrolling and scroll-state changes are ignored.
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // empty
            }
        });

        // indexOf matches through SelfieMessage's equals, giving -1 when the selfie is absent from
        // the list or was never set.
        this.currentIndex = selfies.indexOf(this.selfie);

        // A selfie not in the list gives -1, which the pager clamps to 0 as well.
        if (currentIndex <= 0) {
            // At index 0 the pager needs no move, so only a runnable is posted, and it runs after
            // the pager has been laid out.
            viewPager.post(new ScrollToTopRunnable(this));
        } else {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    public final void onPageChanged(int position) {

        // ViewPager keeps neighbouring pages alive, so every attached page's image is reset, not
        // only the new one, and a page swiped back to opens unzoomed.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i).findViewById(R.id.gallery_item);
            if (view instanceof TouchImageView) {
                ((TouchImageView) view).resetZoom();
            }
        }

        this.currentIndex = position;

        if (getActivity() instanceof AppCompatActivity) {

            // Example: moving to the third of five selfies gives getCurrentItem() 2 and the title
            // "3/5".
            String title = (this.viewPager.getCurrentItem() + 1) + "/" + this.selfies.size();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle bundle = null;
        // On first creation the arguments hold the data; after recreation the saved state holds it
        // under the same keys.
        if (savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }

        // A missing key leaves the matching field null.
        if (bundle.containsKey("currentImage")) {
            this.selfie = bundle.getParcelable("currentImage");
        }

        if (bundle.containsKey("selfieMessages")) {
            this.selfies = bundle.getParcelableArrayList("selfieMessages");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_selfie_item, menu);
    }

}
