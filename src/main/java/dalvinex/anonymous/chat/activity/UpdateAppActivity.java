/*
 * Shows the update layout and attaches a FinishOnClickListener, built with this activity, to its
 * update button; no other logic runs here.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.ui.FinishOnClickListener;

/**
 * Activity asking the user to update the app
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);

        findViewById(R.id.btn_update).setOnClickListener(new FinishOnClickListener(this));
    }
}
