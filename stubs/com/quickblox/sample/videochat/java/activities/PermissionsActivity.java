/*
 * Stand-in for the video-chat sample's permissions screen (a sample app's class, never a library).
 * B0() makes the intent that opens it for the permissions a call needs - only the microphone's
 * when checkOnlyAudio is set. It asks for those not granted yet and finishes with RESULT_OK when
 * all are granted, RESULT_CANCELED otherwise; its answer has the extra "video" (true) when it
 * checked more than the microphone.
 */
package com.quickblox.sample.videochat.java.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_CHECK_ONLY_AUDIO = "extra_check_only_audio";
    private static final int PERMISSIONS_REQUEST = 0;
    /** Whether it checks more than the microphone (a video call's permissions). */
    private boolean video;

    public static Intent B0(Context context, boolean checkOnlyAudio, String[] permissions) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_CHECK_ONLY_AUDIO, checkOnlyAudio);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getBooleanExtra(EXTRA_CHECK_ONLY_AUDIO, false)
                ? new String[]{Manifest.permission.RECORD_AUDIO}
                : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                video |= !Manifest.permission.RECORD_AUDIO.equals(permission);
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            setResult(RESULT_OK, answer());
            finish();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED, answer());
        finish();
    }

    private Intent answer() {
        return video ? new Intent().putExtra("video", true) : null;
    }
}
