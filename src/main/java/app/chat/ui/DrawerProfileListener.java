/*
 * Drawer click handler on the main screen: it opens the user profile activity, then closes the
 * navigation drawer from its start edge.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.UserProfileActivity;

public class DrawerProfileListener implements View.OnClickListener {

    public final MainActivity activity;

    public DrawerProfileListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), UserProfileActivity.class);
        activity.startActivity(intent);

        // The cast assumes the activity's layout holds a DrawerLayout with id drawer_layout;
        // otherwise it fails with a null or cast error.
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);

    }
}
