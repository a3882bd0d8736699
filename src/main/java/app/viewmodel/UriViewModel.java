/*
 * Holds a Uri and a Callback, whose interface declares no methods.
 */
package app.viewmodel;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

public class UriViewModel extends ViewModel {
    public Callback callback;
    public Uri uri;

    public interface Callback {
    }
}
