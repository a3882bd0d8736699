/*
 * Shows one picture, given by URI, with accept and close buttons. onCreate reads the URI from the
 * "imageUri" argument before the view exists. onViewCreated then loads it with Glide into the
 * preview and wires accept to FinishActivityClickListener and close to BackButtonClickListener.
 * The load skips both the disk and the memory cache, so content rewritten at the same URI is
 * decoded again and not served from a cached copy.
 */
package app.chat.ui2;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.AppUtils;
import app.viewmodel.UriViewModel;
import dalvinex.anonymous.chat.R;

public class ImagePreviewFragment extends Fragment {

    public ImageView previewImage;
    public View acceptButton;
    public View closeButton;

    public ImagePreviewFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_camera_preview, container, false);
        return view;
    }

    /**
     * Set in onCreate, which runs before onViewCreated, so the load below sees it; it stays null
     * when no argument was given.
     */
    public Uri imageUri;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        previewImage = view.findViewById(R.id.preview_image);
        acceptButton = view.findViewById(R.id.accept_image_button);
        // Hidden first and made visible once the request is started; into returns before the image
        // finishes loading, so the button can appear before the picture does.
        acceptButton.setVisibility(View.GONE);
        acceptButton.setOnClickListener(new FinishActivityClickListener(this));
        closeButton = view.findViewById(R.id.close_image_button);
        closeButton.setOnClickListener(new BackButtonClickListener(this));

        RequestManager requestManager = AppUtils.getRequestManager(previewImage);
        RequestBuilder<Drawable> r = requestManager.asDrawable();
        r.load(imageUri);
        // With disk caching off and the memory cache skipped, each view creation decodes the URI
        // again.
        r.listener(null).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(previewImage);
        acceptButton.setVisibility(View.VISIBLE);

        UriViewModel viewModel = new ViewModelProvider(getActivity()).get(UriViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageUri is set only when v exists and holds the "imageUri" key. Otherwise it keeps its
        // keeps its previous value.
        if (getArguments() != null) {
            if (getArguments().containsKey("imageUri")) {
                // Uri.parse throws on a null string, so the "imageUri" key must map to a non-null
                // string.
                this.imageUri = Uri.parse(getArguments().getString("imageUri"));
            }
        }
    }

}
