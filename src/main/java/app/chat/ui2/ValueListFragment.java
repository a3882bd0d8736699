/*
 * Holds the UserRating options and builds a rating dialog for a conversation from them; options is
 * filled in onCreate, so showRatingDialog needs onCreate to have run.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import adapter.SingleChoiceAdapter;
import app.model.LabeledValue;
import app.model.UserRating;
import app.viewmodel.MessagesViewModel;
import dalvinex.anonymous.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValueListFragment extends Fragment {
        public List<UserRating> options;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arrays.asList keeps the enum declaration order, which fixes the list positions and
            // the index used to check the neutral option.
            options = Arrays.asList(UserRating.values());
        }

        /**
         * The rating panel: lists the options for the conversation's user, the neutral one
         * checked, and sends the chosen one with RateSubmitClickListener. Without a context no
         * dialog is built.
         */
        public void showRatingDialog(MessagesViewModel viewModel) {
            if (getContext() == null) {
                return;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.report_user, null);
            ListView ratingList = (ListView) view.findViewById(R.id.report_user_values);
            ratingList.setAdapter(new SingleChoiceAdapter(getContext(), new ArrayList<LabeledValue>(options)));
            // indexOf gives the neutral rating's position, which matches its row because the
            // adapter receives the same list in the same order.
            ratingList.setItemChecked(options.indexOf(UserRating.neutral), true);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The title is formatted with the view model's conversationId.
            builder.setTitle(getString(R.string.rate_dialog_title, viewModel.conversationId));
            builder.setView(view);
            // RateSubmitClickListener receives this fragment, the view model and the list view
            // holding the checked row.
            builder.setPositiveButton(R.string.btn_rate, new RateSubmitClickListener(this, viewModel, ratingList));
            builder.setNegativeButton(android.R.string.cancel, ReportCancelClickListener.INSTANCE);
            builder.create().show();
        }
    }
