package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chat.room.SelfieItemFragment;
import app.message.SelfieMessage;

import java.util.List;

/**
 * Creates a new SelfieItemFragment for each page. Its selfie goes in the arguments under the key
 * "selfieMessage", and the page count is the list size.
 */
public class SelfieFragmentAdapter extends d.p.b.g0 {

    public List<SelfieMessage> selfies;

    public SelfieFragmentAdapter(d.p.b.b0 fm, List<SelfieMessage> items) {
        super(fm);
        this.selfies = items;
    }

    @Override
    public Fragment k(int position) {
        SelfieMessage selfieMessage = this.selfies.get(position);
        SelfieItemFragment w = new SelfieItemFragment();

        Bundle args = new Bundle();
        args.putParcelable("selfieMessage", selfieMessage);
        w.h1(args);
        return w;
    }

    @Override
    public int c() {
        return selfies.size();
    }
}
