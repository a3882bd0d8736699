/*
 * A fragment holding every ReportReason constant, in declaration order, as a fixed-size list built
 * in onCreate. values stays null until then, defaultIndex 0 selects the first constant, and Marker
 * declares no members.
 */
package app.chat.ui2;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.ReportReason;

import java.util.Arrays;
import java.util.List;

public class EnumListFragment extends Fragment {

    public List<ReportReason> values;

    public static final int defaultIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        values = Arrays.asList(ReportReason.values());
    }

    public interface Marker{

    }

}
