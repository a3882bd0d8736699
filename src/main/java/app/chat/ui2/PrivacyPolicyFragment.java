/*
 * Shows the privacy policy page in a WebView. A toast announces loading, the action bar title is
 * set, JavaScript is turned on and the agree button is hidden. Then the URL taken from app
 * settings is loaded.
 */
package app.chat.ui2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class PrivacyPolicyFragment extends Fragment {
    public AppCompatButton agreeButton;
    public WebView webView;
    public View rootView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        AppUtils.showToast(requireContext(), "Loading ... please wait.");
        this.rootView = layoutInflater.inflate(R.layout.privacy_policy, container, false);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Requires the host to be an AppCompatActivity with a support action bar; otherwise the
        // cast or the title call throws.
        appCompatActivity.getSupportActionBar().setTitle(getResources().getString(R.string.privacy_policy));
        this.webView = (WebView) this.rootView.findViewById(R.id.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        AppCompatButton appCompatButton = (AppCompatButton) this.rootView.findViewById(R.id.i_agree);
        this.agreeButton = appCompatButton;
        appCompatButton.setVisibility(View.GONE);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself rather than handing
                // them to another app.
                return false;
            }
        });
        // The URL is looked up in AppGlobals by key, with the string resource id passed alongside.
        this.webView.loadUrl(AppGlobals.getSetting("url_privacy_policy", R.string.url_privacy_policy));
        return this.rootView;
    }
}
