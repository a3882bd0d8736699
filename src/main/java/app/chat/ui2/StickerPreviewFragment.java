/*
 * Shows one sticker at full size with a banner ad and returns the chosen sticker to the calling
 * activity. onCreate reads the URL, id and collection from the arguments. onViewCreated loads the
 * image through Glide and finds the ad view, and onStart, onStop and onDestroyView resume and
 * load, pause, and destroy that ad. The send menu item puts the three values into the result
 * intent and finishes the activity.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.Target;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.TouchImageView;

import java.util.Arrays;
import java.util.List;

public class StickerPreviewFragment extends Fragment {

    public static final String TAG = StickerPreviewFragment.class.getSimpleName();

    /**
     * The three fields come from the arguments and default to an empty string when a key is
     * missing.
     */
    public String imageUrl;
    public String imageId;
    public String imageCollection;

    public AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_preview, container, false);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The caller reads the result under the keys "stickerId", "stickerCollection" and
        // "stickerUrl".
        if (item.getItemId() == R.id.menu_send) {
            Intent i = new Intent();
            i.putExtra("stickerId", imageId);
            i.putExtra("stickerCollection", imageCollection);
            i.putExtra("stickerUrl", imageUrl);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new ad request is built and loaded on every start.
        AdRequest adRequest = new AdRequest.Builder().build();

        List<String> deviceList = Arrays.asList("YOUR_TEST_DEVICE_ID");

        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(deviceList)
                        .build();
        // The test-device configuration is set before loadAd so it applies to this request. adView
        // must already be assigned by onViewCreated.
        MobileAds.setRequestConfiguration(configuration);
        adView.resume();
        adView.loadAd(adRequest);
    }

    @Override
    public void onStop() {
        // adView is null if onViewCreated never ran.
        if (adView != null) {
            adView.pause();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TouchImageView itemImage = (TouchImageView) view.findViewById(R.id.gallery_item);
        // SIZE_ORIGINAL loads the image at its own size rather than scaling it to the view's
        // bounds.
        AppUtils.getRequestManager(itemImage).load(imageUrl).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(itemImage);

        adView = (AdView) view.findViewById(R.id.ad_preview_banner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Tells the system that we handle options menu events
        setHasOptionsMenu(true);

        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        imageUrl = getArguments().getString("imageUrl", "");
        imageId = getArguments().getString("imageId", "");
        imageCollection = getArguments().getString("imageCollection", "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_preview_screen, menu);
    }
}
