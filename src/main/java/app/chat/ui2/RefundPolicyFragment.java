/*
 * Shows the refund policy page in a WebView, after setting the action bar title, and loads a URL
 * read from app settings.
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

public class RefundPolicyFragment extends Fragment {
    public WebView webView;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is an AppCompatActivity with a support action bar; otherwise the cast
        // or the title call throws.
        AppUtils.showToast(requireContext(), "Loading terms of services...");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_refund_policy, container, false);
        ((AppCompatActivity)(this.getActivity())).getSupportActionBar().setTitle(getResources().getString(R.string.refund_policy));
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning false lets the WebView load each followed link itself instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The URL comes from AppGlobals.getSetting under "url_refund", with R.string.url_refund
        // passed alongside.
        String url = AppGlobals.getSetting("url_refund", R.string.url_refund) ;
        webView.loadUrl(url);
        return rootView;
    }

}
