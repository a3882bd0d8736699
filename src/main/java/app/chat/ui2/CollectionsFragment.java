/*
 * Shows a slide-in panel with a grid of stickers from the "gifs" collection and opens a preview
 * screen when one is tapped. onCreate gets a view model shared through the activity, starts one
 * background refresh and a local database query when that model holds no stickers yet, and then
 * observes the result, replacing the grid's adapter with each non-null list. The hide button
 * toggles the panel, animating its Y position between the panel height and 0 over 200 ms, while
 * panelOpen records which way the last toggle went.
 */
package app.chat.ui2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.PreviewActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.StickerModel;
import app.viewmodel.StickersViewModel;
import app.chat.conversation.StickerRefreshTask;
import app.chat.conversation.ChatTags;
import app.util.AppUtils;
import adapter.StickerAdapter;

import java.util.List;
import java.util.concurrent.Executors;

public class CollectionsFragment extends Fragment implements UsersMarker {
    public GridView gifsGridView;
    public FrameLayout collectionContainer;
    public ImageView hidePanelButton;
    public StickersViewModel viewModel;
    /**
     * Set by togglePanel when an animation starts, not when it ends; the direction itself is
     * chosen from the container's visibility, not from this flag.
     */
    public boolean panelOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collections, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        collectionContainer = view.findViewById(R.id.collection_container);
        gifsGridView = view.findViewById(R.id.gifs_grid_view);
        hidePanelButton = view.findViewById(R.id.btn_hide_panel);
        hidePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel();
            }
        });

        gifsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the grid's only adapter is the StickerAdapter built from
                // the observed StickerModel list.
                StickerModel selected = (StickerModel) gifsGridView.getItemAtPosition(position);
                Context context = getContext();
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("imageUrl", selected.getUrl());
                intent.putExtra("title", selected.getTitle());
                intent.putExtra("imageId", selected.getServerId());
                intent.putExtra("imageCollection", selected.getCollectionName());
                // Started on the activity, so the result for request code 3 reaches the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 3);
            }
        });
    }

    public void togglePanel() {
        // The dimension is read as whole pixels and serves as the hidden, off-screen offset, e.g.
        // a 300 px panel slides between Y 300 and Y 0.
        int panelHeight = getResources().getDimensionPixelSize(R.dimen.collections_panel_height);
        if (collectionContainer.getVisibility() != View.VISIBLE) {
            panelOpen = true;
            // Made visible before the animation starts so the slide from the hidden offset up to 0
            // can be seen.
            collectionContainer.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(panelHeight, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    collectionContainer.setY((Float) valueAnimator.getAnimatedValue());
                }
            });
            animator.setDuration(200);
            animator.start();
            return;
        }
        panelOpen = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0, panelHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                collectionContainer.setY((Float) valueAnimator.getAnimatedValue());
            }
        });
        // Hiding waits until the slide ends so the panel stays visible while it moves down.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collectionContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled close still ends GONE, so the panel is never left visible part-way.
                collectionContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity owner = getActivity();
        // Scoped to the activity, so each fragment of that activity asking for StickersViewModel
        // shares the same instance and its stickers field.
        viewModel = new ViewModelProvider(owner).get(StickersViewModel.class);
        // The view model comes from getActivity(), so once it holds stickers a recreated fragment reuses
        // them and skips another refresh.
        if (viewModel.stickers == null) {
            viewModel.query = "gifs";
            ChatTags repository = viewModel.repository;
            // Refresh the collection in the background and observe the local copy.
            if (AppUtils.backgroundExecutor == null) {
                // Lazily created and shared through AppUtils, so every task sent to it runs one at
                // a time in submission order.
                AppUtils.backgroundExecutor = Executors.newSingleThreadExecutor();
            }
            AppUtils.backgroundExecutor.execute(new StickerRefreshTask(repository, "gifs"));
            // Assigned at once so the observer below has a source; the list it emits can change
            // again once the background refresh has run.
            viewModel.stickers = AnonymousChatDataBase.getInstance().stickerDao().findCollection("gifs");
        }
        // Observed with this fragment as lifecycle owner, so updates arrive only once it is
        // started, after onViewCreated has set gifsGridView.
        viewModel.stickers.observe(this, new Observer<List<StickerModel>>() {
            @Override
            public void onChanged(List<StickerModel> options) {
                if (options != null) {
                    gifsGridView.setAdapter(new StickerAdapter(getActivity(), options));
                }
            }
        });
    }
}
