/*
 * Shows the terms of use in a WebView. It sets the action bar title, enables JavaScript and keeps
 * link navigation inside the WebView. It then loads the URL that AppGlobals.getSetting returns for
 * the key url_tos and the resource R.string.url_tos.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class TermsFragment extends Fragment {
    public TermsFragment() {
    }

    public WebView webView;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toast is shown before the layout is inflated, and again each time the view is
        // created.
        AppUtils.showToast(this.getContext(), "Loading terms of services...");
        rootView = inflater.inflate(R.layout.fragment_terms_of_use, container, false);

        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(this.getResources().getString(R.string.terms_of_use));

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every clicked link itself instead of
                // handing it to another app.
                return false;
            }
        });

        String url = AppGlobals.getSetting("url_tos", R.string.url_tos);
        webView.loadUrl(url);

        return rootView;
    }
}
