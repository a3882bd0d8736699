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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.TouchImageView;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen sticker preview with a banner ad. Sending returns the sticker's id, collection and
 * URL to the activity as RESULT_OK.
 */
public class StickerPreviewFragment extends Fragment {

    public static final String TAG = StickerPreviewFragment.class.getSimpleName();

    public String imageUrl;
    public String imageId;
    public String imageCollection;

    public AdView adView;

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_preview, container, false);
        return v;
    }

    @Override
    public boolean J0(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            Intent i = new Intent();
            i.putExtra("stickerId", imageId);
            i.putExtra("stickerCollection", imageCollection);
            i.putExtra("stickerUrl", imageUrl);
            D().setResult(Activity.RESULT_OK, i);
            D().finish();
        }
        return false;
    }

    @Override
    public void S0() {
        super.S0();

        AdRequest adRequest = new AdRequest.Builder().build();

        List<String> deviceList = Arrays.asList("YOUR_TEST_DEVICE_ID");

        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(deviceList)
                        .build();
        // The test-device configuration is set before loadAd so it applies to this request. adView
        // must already be assigned by U0.
        MobileAds.setRequestConfiguration(configuration);
        adView.loadAd(adRequest);
    }

    @Override
    public void T0() {
        // adView is null if U0 never ran.
        if (adView != null) {
            adView.b();
        }
        super.T0();
    }

    @Override
    public void U0(View view, Bundle savedInstanceState) {
        TouchImageView itemImage = (TouchImageView) view.findViewById(R.id.gallery_item);
        AppUtils.getRequestManager(itemImage).u(imageUrl).r(Integer.MIN_VALUE, Integer.MIN_VALUE).J(itemImage);

        adView = (AdView) view.findViewById(R.id.ad_preview_banner);
    }

    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        //Tells the system that we handle options menu events
        j1(true);

        // Missing arguments become empty strings, so the result intent never carries null for
        // these extras.
        imageUrl = v.getString("imageUrl", "");
        imageId = v.getString("imageId", "");
        imageCollection = v.getString("imageCollection", "");
    }

    @Override
    public void z0(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_preview_screen, menu);
    }
}
