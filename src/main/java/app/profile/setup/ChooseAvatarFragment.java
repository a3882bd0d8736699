/*
 * Profile setup step that lists the DatingIntent values from availableValues in a ListView and
 * stores the checked one as the profile's avatar. onCreate builds avatars, onViewCreated binds it
 * to an AvatarAdapter and re-checks any avatar already on the profile, and validateAndSave turns
 * the checked position back into a profile value.
 */
package app.profile.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dalvinex.anonymous.chat.R;

import app.model.DatingIntent;

import adapter.AvatarAdapter;

import java.util.Arrays;
import java.util.List;

public class ChooseAvatarFragment
        extends ProfileStepFragment
{
    public ListView avatarList;
    public List<DatingIntent> avatars;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {return layoutInflater.inflate(R.layout.fragment_choose_avatar, viewGroup, false);}

    @Override
    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.avatarList = (ListView) view.findViewById(R.id.avatar_list);
        final AvatarAdapter listAdapter = new AvatarAdapter(this.getContext(), this.avatars);
        this.avatarList.setAdapter(listAdapter);
        try {
            // Checks and scrolls to the stored avatar by its index in avatars; an
            // IllegalArgumentException from these calls is swallowed, leaving the list unchanged.
            if (this.profile.getAvatar() != null) {
                this.avatarList.setItemChecked(this.avatars.indexOf(this.profile.getAvatar()), true);
                this.avatarList.setSelection(this.avatars.indexOf(this.profile.getAvatar()));
            }
        }
        catch (final IllegalArgumentException ex) {
        }
    }

    @Override
    public boolean validateAndSave() {
        // A checked count of zero means no choice, so the step reports an error and returns false;
        // otherwise the checked position indexes avatars directly because the adapter was built
        // from that list.
        if (this.avatarList.getCheckedItemCount() == 0) {
            this.showError(this.getString(R.string.avatar_validation_error));
            return false;
        }
        this.profile.setAvatar(this.avatars.get(this.avatarList.getCheckedItemPosition()));
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onViewCreated, so avatars is ready when the adapter is built.
        this.avatars = Arrays.asList(DatingIntent.availableValues());
    }
}
