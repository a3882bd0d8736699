/*
 * An overlay for a RecyclerView with a scroll button and a "new items" button. Their placement and
 * icon follow direction: 1 means toward the end (bottom) and -1 means toward the start (top).
 * attachToRecyclerView adds a scroll listener. It hides both buttons once the list cannot scroll
 * further that way, shows the scroll button when the user scrolls toward that end with at least
 * three items left, and hides it when scrolling the other way. The four boolean flags are set as
 * animations start and checked so that repeated scroll events do not restart them.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;

public class ScrollToBottomFragment extends Fragment {

    public ImageView scrollButton;
    public LinearLayout newMessagesButton;
    public TextView newItemLabel;
    /**
     * scroll direction
     */
    public int direction;

    /**
     * string resource of the new items label
     */
    public int newItemLabelRes;
    /**
     * list whose scrolling is watched
     */
    public RecyclerView recyclerView;

    /**
     * Each flag is set when its show or hide animation starts. Nothing in this class clears them,
     * so they must be reset elsewhere before the same animation can start again.
     */
    public boolean scrollButtonShowing;
    public boolean labelShowing;
    public boolean scrollButtonHiding;
    public boolean labelHiding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets. Without them getArguments returns null.
        Bundle arguments = getArguments();
        // A missing key falls back to 1, which means scrolling toward the bottom.
        direction = arguments.getInt("direction", 1);
        newItemLabelRes = arguments.getInt("newItemLabel", R.string.new_messages);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scroll_to_bottom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        scrollButton = view.findViewById(R.id.btn_scroll_to_bottom);
        // Only -1 selects the top variants. Every other direction value uses the bottom ones.
        newMessagesButton = view.findViewById(
                direction == -1 ? R.id.btn_show_new_messages_top: R.id.btn_show_new_messages_bottom
        );
        newItemLabel = view.findViewById(
                direction == -1 ? R.id.new_item_label_top: R.id.new_item_label_bottom
        );
        scrollButton.setOnClickListener(new FirstActionClickListener(this));

        newMessagesButton.setOnClickListener(new SecondActionClickListener(this));
        newItemLabel.setText(newItemLabelRes);

        if(scrollButton != null){
            scrollButton.setImageResource(direction == -1 ? R.drawable.ic_scroll_to_top : R.drawable.ic_scroll_to_bottom);
        }
    }

    /**
     * A null list is ignored. Each call adds another scroll listener, so attaching the same list
     * twice runs the logic twice per scroll. Any exception during setup is passed to
     * AppUtils.reportError instead of being thrown.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView){

        if (recyclerView == null) {
            return;
        }
        try {
            this.recyclerView = recyclerView;

            // The icon is applied here as well, in case the view already exists when the list is
            // attached.
            if(scrollButton != null){
                scrollButton.setImageResource(direction == -1 ? R.drawable.ic_scroll_to_top : R.drawable.ic_scroll_to_bottom);
            }

            // show or hide the buttons while scrolling
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {

                    // canScrollVertically(1) tests downward scrolling and -1 tests upward
                    // scrolling. Once the list is at that end, both buttons are hidden.
                    if(!view.canScrollVertically(direction)){
                        hideScrollButton(ScrollToBottomFragment.this);

                        if(newMessagesButton.getVisibility() != View.GONE && !labelHiding){

                            labelHiding = true;

                            // Moves by direction times half the height, using integer division. A
                            // height of 40 with direction -1 gives -20, an upward slide.
                            newMessagesButton.animate()
                                    .translationY(direction *newMessagesButton.getHeight() /2)
                                    .alpha(0f)
                                    .setListener(new HideViewAnimatorListener(ScrollToBottomFragment.this));
                        }

                    }else if(direction == -1 && dy < 0 || direction == 1 && dy > 0){

                        // This branch runs when scrolling toward the direction: dy below 0 for -1,
                        // or above 0 for 1. Since && binds tighter than ||, the condition reads as
                        // two separate pairs.
                        int threshold = 3;

                        if(ScrollToBottomFragment.this.recyclerView != null){

                            if(scrollButton.getVisibility() != View.VISIBLE &&
                                    !scrollButtonShowing){

                                int totalItemCount =0;
                                if(ScrollToBottomFragment.this.recyclerView.getAdapter() != null){
                                    totalItemCount = ScrollToBottomFragment.this.recyclerView.getAdapter().getItemCount();
                                }

                                int lastVisisbleItem = 0;
                                LinearLayoutManager layoutManager;
                                if(ScrollToBottomFragment.this.recyclerView.getLayoutManager() != null
                                && ScrollToBottomFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                                    layoutManager = (LinearLayoutManager) ScrollToBottomFragment.this.recyclerView.getLayoutManager();
                                    lastVisisbleItem = layoutManager.findLastVisibleItemPosition();

                                }

                                // For example, 50 items with last visible position 46 gives 4, so
                                // the button shows, while position 48 gives 2, so it does not.
                                // Without a LinearLayoutManager the position stays 0, so any list
                                // with three or more items qualifies.
                                if (totalItemCount - lastVisisbleItem >= threshold) {
                                    scrollButtonShowing = true;


                                    scrollButton.setVisibility(View.VISIBLE);
                                    scrollButton.setAlpha(0f);
                                    // setY moves the button half its height down. Animating
                                    // translationY back to 0 then slides it up into its layout
                                    // position while it fades in.
                                    scrollButton.setY(scrollButton.getY() + scrollButton.getHeight()/2);

                                    scrollButton.animate()
                                            .translationY(0f)
                                            .alpha(1f)
                                            .setListener(new ShowAnimatorListener(ScrollToBottomFragment.this));

                                    scrollButton.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    }else{

                        // Reached when scrolling away from the direction, or on purely horizontal
                        // scrolling where dy is 0.
                        hideScrollButton(ScrollToBottomFragment.this);

                    }
                }
            });

        }catch (Throwable t) {
            AppUtils.reportError(t);
        }
    }

    /**
     * Shows the new messages button when the list can still scroll towards the new items.
     */
    public void showNewMessagesButton(){

        // With no attached list canScroll is false, so the button is never shown.
        boolean canScroll = recyclerView == null ? false: recyclerView.canScrollVertically(direction);

        if( canScroll && newMessagesButton.getVisibility() != View.VISIBLE && !labelShowing){

            labelShowing = true;

            newMessagesButton.setVisibility(View.VISIBLE);
            newMessagesButton.setAlpha(0f);

            // For direction 1 the button starts half its height lower, for example Y 300 with
            // height 40 starts at 320. For -1 it starts at the parent's top edge. Both then
            // animate to translation 0.
            float y = direction == 1 ? newMessagesButton.getY() +newMessagesButton.getHeight() /2: 0;
            newMessagesButton.setY(y);

            newMessagesButton.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(new ResetAnimatorListener(ScrollToBottomFragment.this));
        }

    }

    /**
     * Scrolls to the first or last item, depending on the direction.
     */
    public final void scrollToNewItem(){
        if(recyclerView == null){
            return;
        }

        // Direction -1 targets position 0 and any other value targets the last item. An empty
        // adapter yields index -1.
        int index =direction == -1 ? 0: recyclerView.getAdapter().getItemCount()-1;
        recyclerView.getLayoutManager().scrollToPosition(index);
    }

    /**
     * Animates the scroll button out of view.
     */
    public static void hideScrollButton(ScrollToBottomFragment fragmentInstance ){
        // Does nothing if the button is already gone or a hide animation is in progress. The slide
        // is half the height downward, whatever the direction.
        if( fragmentInstance.scrollButton.getVisibility() != View.GONE &&
                !fragmentInstance.scrollButtonHiding){
            fragmentInstance.scrollButtonHiding = true;

            fragmentInstance.scrollButton.animate()
                    .translationY(fragmentInstance.scrollButton.getHeight() / 2)
                    .alpha(0f)
                    .setListener(new HideAnimationListener(fragmentInstance));

        }
    }

    /**
     * Creates a new instance for the given scroll direction.
     */
    public static ScrollToBottomFragment newInstance(int direction){
        // The label resource is always new_messages. Only direction varies between instances.
        ScrollToBottomFragment fragment= new ScrollToBottomFragment();
        Bundle arguments =  new Bundle();
        arguments.putInt("direction", direction);
        arguments.putInt("newItemLabel", R.string.new_messages);
        fragment.setArguments(arguments);
        return fragment;
    }

}
