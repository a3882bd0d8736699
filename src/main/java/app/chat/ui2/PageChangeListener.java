/*
 * Keeps HomeFragment's currentTab in step with the pager: for each selected page it stores the
 * index and then calls onPageChanged with it. Scroll events are ignored.
 */
package app.chat.ui2;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeFragment owner;

    public PageChangeListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onPageSelected(int position) {
        HomeFragment owner = this.owner;
        owner.currentTab = position;
        owner.onPageChanged(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
