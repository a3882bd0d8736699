package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import d.b.c.i_2;

import dalvinex.anonymous.chat.R;

import app.ui.FinishOnClickListener;

/**
 * Activity asking the user to update the app
 */
public class UpdateAppActivity extends i_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);

        // Only the update button is wired, with a listener built from this activity.
        findViewById(R.id.btn_update).setOnClickListener(new FinishOnClickListener(this));
    }
}
