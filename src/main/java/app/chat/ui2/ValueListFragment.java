package app.chat.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.UserRating;

import java.util.Arrays;
import java.util.List;

public class ValueListFragment extends Fragment {
        /**
         * Every UserRating value in declaration order; Arrays.asList gives a fixed-size list.
         */
        public List<UserRating> options;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            options = Arrays.asList(UserRating.values());
        }
    }
