package app.viewmodel;

import android.net.Uri;

import d.s.d0;

/**
 * Only holds a Uri and a callback for the screen; there is no logic here.
 */
public class UriViewModel extends d0 {
    public Callback callback;
    public Uri uri;

    public interface Callback {
    }
}
