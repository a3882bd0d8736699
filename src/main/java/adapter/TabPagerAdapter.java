/*
 * Backs a tabbed pager with fragments and titles registered in order through addFragment. The
 * three lists grow together, so position i maps to the i-th fragment, title and page id. getCount
 * follows the fragment list. addFragment does not call notifyDataSetChanged, so pages added after
 * the pager is attached are not announced to it.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final List<Fragment> fragments;

    public final List<String> titles;

    public final List<Integer> pageIds;

    public Context context;

    public TabPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.pageIds = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title, int pageId) {
        // All three lists are appended together so their indexes stay aligned.
        fragments.add(fragment);
        titles.add(title);
        pageIds.add(pageId);
    }
}
