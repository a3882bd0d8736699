/*
 * Profile setup step offering male and female in a ListView through a LabelAdapter and storing the
 * checked one as the profile's gender. onCreate builds the two-item list, onViewCreated binds it,
 * restores any stored gender and fills the description text, and validateAndSave copies the
 * checked item back.
 */
package app.profile.setup;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;

import adapter.LabelAdapter;

import app.model.Gender;

import java.util.ArrayList;
import java.util.List;

public class ChooseGenderFragment
        extends ProfileStepFragment
{
    public ListView genderList;
    public List<Gender> genders;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {return layoutInflater.inflate(R.layout.fragment_choose_gender, viewGroup, false);}

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.genderList = (ListView) view.findViewById(R.id.gender_list);
        final LabelAdapter listAdapter = new LabelAdapter(this.getContext(), this.genders);
        this.genderList.setAdapter(listAdapter);
        try {
            // Checks and scrolls to the stored gender by its index in genders, 0 for male and 1
            // for female; an IllegalArgumentException here is ignored.
            if (this.profile.getGender() != null) {
                this.genderList.setItemChecked(this.genders.indexOf(this.profile.getGender()), true);
                this.genderList.setSelection(this.genders.indexOf(this.profile.getGender()));
            }
        }
        catch (final IllegalArgumentException ex) {
        }
        final TextView textView = (TextView) view.findViewById(R.id.choose_gender_info);
        // The description resource is parsed as HTML so its markup shows as styled text.
        textView.setText(Html.fromHtml(this.getString(R.string.choose_gender_description), 63));
    }

    @Override
    public boolean validateAndSave()
    {
        if (this.genderList.getCheckedItemCount() == 0) {
            this.showError(this.getString(R.string.gender_validation_message));
            return false;
        }
        // The checked position maps straight onto genders because the adapter was built from that
        // list.
        this.profile.setGender(this.genders.get(this.genderList.getCheckedItemPosition()));
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        (this.genders = new ArrayList<Gender>()).add(Gender.male);
        this.genders.add(Gender.female);
    }
}
