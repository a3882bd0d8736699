/*
 * Pages through selfie messages by creating a new SelfieItemFragment for each position. The
 * fragment receives its message as a parcelable argument under "selfieMessage". The list is held
 * by reference, so the pager only sees changes after notifyDataSetChanged.
 */
package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.chat.room.SelfieItemFragment;
import app.message.SelfieMessage;

import java.util.List;

public class SelfieFragmentAdapter extends FragmentStatePagerAdapter {

    public List<SelfieMessage> selfies;

    public SelfieFragmentAdapter(FragmentManager fm, List<SelfieMessage> items) {
        super(fm);
        this.selfies = items;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must be non-null and the position in range. The pager only asks for positions
        // below getCount.
        SelfieMessage selfieMessage = this.selfies.get(position);
        SelfieItemFragment w = new SelfieItemFragment();

        Bundle args = new Bundle();
        // The key must match the one SelfieItemFragment reads. A FragmentStatePagerAdapter may
        // recreate fragments from saved state, and arguments survive that, unlike constructor
        // fields.
        args.putParcelable("selfieMessage", selfieMessage);
        w.setArguments(args);
        return w;
    }

    @Override
    public int getCount() {
        return selfies.size();
    }
}
