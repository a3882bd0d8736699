/*
 * The home screen. A ViewPager with four tabs (users, rooms, messages, friends) is bound to a
 * TabLayout with custom tab views. An options menu shows either the filter item or the karma item
 * depending on currentTab, and the karma item's text comes from preferences. onViewCreated must
 * find both views before onActivityCreated builds the adapter. A SharedPreferences listener,
 * active from onStart to onStop, reloads the cached profile or the karma text when their keys
 * change. In-app review is requested in onCreate and launched from onStart when the rate panel is
 * due.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import adapter.TabPagerAdapter;
import app.billing2.BillingManager;
import app.chat.room.RoomsListFragment;
import app.util.AppUtils;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class HomeFragment extends Fragment {

    /**
     * Stays null until onCreateOptionsMenu runs. updateMenuVisibility returns early until then.
     */
    public Menu optionsMenu;

    /**
     * viewpager and tab adapter
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter tabAdapter;

    /**
     * Starts at 0, the users tab. Only updateMenuVisibility reads it here.
     */
    public int currentTab;

    /**
     * Cached profile of the current user
     */
    public User currentUser;

    public MenuItem karmaMenuItem;

    /**
     * True while this fragment is resumed
     */
    public static boolean resumed = false;

    /**
     * Play core review components
     */
    public ReviewManager reviewManager;
    /**
     * launchReviewFlow does nothing while this is null, and reviewPending then stays true.
     */
    public ReviewInfo reviewInfo;

    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Keys are compared ignoring case. A profile change can affect the menu, so visibility
            // is recomputed right after the reload.
            if("profile_json".equalsIgnoreCase(key)){
                currentUser = UserUtils.loadCachedProfile();
                updateMenuVisibility();
            }
            if("current_user_karma".equalsIgnoreCase(key)){
                updateKarmaText();
            }
        }
    };

    public HomeFragment(){
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);

        if(currentUser == null){
            currentUser = UserUtils.loadCachedProfile();
        }

        // initialize in-app review
        initializeReview();

        // refresh billing
        BillingManager.getInstance().refreshPurchasesIfReady(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set page title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);

        // setup viewpager and tabs
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext());
        // The order of these calls fixes the tab indices 0 to 3. Index 0, the users tab, is the
        // only one for which updateMenuVisibility shows the filter item.
        tabAdapter.addFragment(new UsersFragment(), getString(R.string.tab_users), R.drawable.ic_user);
        tabAdapter.addFragment(new RoomsListFragment(), getString(R.string.tab_rooms), R.drawable.ic_users);
        tabAdapter.addFragment(new ConversationListFragment(), getString(R.string.tab_messages), R.drawable.ic_logs);
        tabAdapter.addFragment(new ChatListFragment(), getString(R.string.tab_friends), R.drawable.ic_friends_tab);
        // viewPager and tabLayout were set in onViewCreated, which runs before onActivityCreated.
        viewPager.setAdapter(tabAdapter);
        // Creates one tab per adapter page. refreshTabs then replaces each tab's default view with
        // the home_tab layout.
        tabLayout.setupWithViewPager(viewPager);

        // set custom view for tabs
        refreshTabs(0);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // send fcm token
        if(!AppGlobals.getStringPref("fcm_token").trim().equals("")){
            if(!AppGlobals.getStringPref("fcm_token").trim().isEmpty()){
                AppUtils.sendLog(AppGlobals.getStringPref("fcm_token"));
            }
        }

    }

    /**
     * Works in two passes. First every tab gets a freshly inflated home_tab view with its title
     * and icon in default colours. Then the selected tab's view is rebuilt with black text and a
     * black icon tint. For example, refreshTabs(2) leaves tabs 0, 1 and 3 plain and highlights tab
     * 2. An index with no tab gets null from getTabAt, so the second pass is skipped and every tab
     * stays plain. titles and pageIds are indexed by tab position, so they must line up with the
     * adapter pages.
     */
    public final void refreshTabs(int selectedIndex){

        // set all inactive
        for(int i = 0; i< tabLayout.getTabCount(); i++){
            TabLayout.Tab v = tabLayout.getTabAt(i);
            v.setCustomView((View) null);

            // create view
            View tabView = LayoutInflater.from(tabAdapter.context).inflate(R.layout.home_tab, null);
            TextView title = tabView.findViewById(R.id.tab_title);
            ImageView icon = tabView.findViewById(R.id.tab_image);
            title.setText(tabAdapter.titles.get(i));
            icon.setImageResource(tabAdapter.pageIds.get(i));
            v.setCustomView(tabView);
        }

        // set selected
        TabLayout.Tab v = tabLayout.getTabAt(selectedIndex);
        if(v != null){
            v.setCustomView((View) null);

            // create view with the highlight color
            View tabView = LayoutInflater.from(tabAdapter.context).inflate(R.layout.home_tab, null);
            TextView title = tabView.findViewById(R.id.tab_title);
            ImageView icon = tabView.findViewById(R.id.tab_image);
            title.setText(tabAdapter.titles.get(selectedIndex));
            icon.setImageResource(tabAdapter.pageIds.get(selectedIndex));
            title.setTextColor(ContextCompat.getColor(tabAdapter.context, android.R.color.black));
            // SRC_ATOP paints black only over the icon's opaque pixels and keeps its shape.
            icon.setColorFilter(ContextCompat.getColor(tabAdapter.context, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
            v.setCustomView(tabView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both views must be assigned here, because onActivityCreated, which runs next, uses them
        // to build the tabs.
        tabLayout = view.findViewById(R.id.home_tab_layout);
        viewPager = view.findViewById(R.id.home_viewpager);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_screen, menu);
        optionsMenu = menu;
        // This is the first point at which optionsMenu is non-null, so the visibility for the
        // current tab is applied immediately.
        updateMenuVisibility();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the newsletter item is handled, and only when hosted by MainActivity. Everything
        // else returns false, leaving it to other handlers.
        if(item.getItemId() == R.id.menu_newsletter && getActivity() instanceof MainActivity ){
            ((MainActivity)getActivity()).selectNavigationItem(R.id.nav_newsletter);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Looked up again on every prepare. A new OpenStoreClickListener is attached to the item's
        // action view each time before the text is refreshed.
        karmaMenuItem = menu.findItem(R.id.menu_current_karma);

        karmaMenuItem.getActionView().setOnClickListener(
                new OpenStoreClickListener(this)
        );
        updateKarmaText();
        // update menu visibility
        updateMenuVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The preference listener is unregistered while the fragment is stopped, so the profile is
        // reloaded here to pick up changes made in that time.
        currentUser = UserUtils.loadCachedProfile();
        updateMenuVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppGlobals.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);

        // The timestamp is recorded and the flag cleared before the launch. The panel therefore
        // counts as shown even if launchReviewFlow returns early, and reviewPending records that
        // the review is still outstanding.
        if(AppGlobals.getBooleanPref("should_show_rate_panel") && AppUtils.shouldShowReview() ){

            // mark last review
            AppGlobals.setLongPref("last_review_timestamp", System.currentTimeMillis());
            AppGlobals.setBooleanPref("should_show_rate_panel", false);

            reviewPending = true;

            launchReviewFlow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        AppGlobals.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public boolean reviewPending = false;

    /** INIT PLAY CORE REVIEW **/
    private void initializeReview(){

        Context context = getContext();
        // The factory prefers the application context when one exists, with this context as the
        // fallback.
        reviewManager = ReviewManagerFactory.create(context);

        // request the review info
        // When the Play Store is missing or unofficial, the request fails with a ReviewException.
        // ReviewFlowListener is attached on both paths.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The request runs asynchronously. Its result is handled by ReviewFlowListener, not here.
        request.addOnCompleteListener(new ReviewFlowListener(this));
    }

    /**
     * Both early returns leave reviewPending unchanged. It is cleared only when a launch actually
     * starts, and completion of the launch goes to AdClosedListener.
     */
    public final void launchReviewFlow(){

        if(reviewInfo == null || reviewManager == null){
            return;
        }

        if (getActivity() == null){
            return;
        }

        reviewPending = false;
        Activity activity = getActivity();
        // open the play core review dialog; a no-op review info completes at once
        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(new AdClosedListener(this));
    }

    /**
     * Called by PageChangeListener after currentTab is set: highlights the selected tab and
     * switches the menu items for it.
     */
    public final void onPageChanged(int position){
        refreshTabs(position);
        updateMenuVisibility();
    }

    /**
     * Tab 0 shows the filter item and hides the karma item. Any other tab does the reverse, so tab
     * 2, for example, shows the karma item.
     */
    public final void updateMenuVisibility(){
        if(optionsMenu == null){
            return;
        }

        if(currentTab == 0){
            optionsMenu.findItem(R.id.menu_filter).setVisible(true);
            optionsMenu.findItem(R.id.menu_current_karma).setVisible(false);
        }else{
            optionsMenu.findItem(R.id.menu_filter).setVisible(false);
            optionsMenu.findItem(R.id.menu_current_karma).setVisible(true);
        }
    }

    public final void updateKarmaText(){
        if(karmaMenuItem == null){
            return;
        }

        try{

            TextView view = karmaMenuItem.getActionView().findViewById(R.id.current_karma_text);
            // -1000 marks a missing value and is shown as "N/A". A stored 25 is shown as "25"
            // inside the menu_current_karma string.
            int karma = AppGlobals.getPrefs().getInt("current_user_karma", -1000);
            view.setText(
                    getString(R.string.menu_current_karma,
                            karma != -1000? String.valueOf(karma): "N/A")
            );
            view.requestLayout();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
