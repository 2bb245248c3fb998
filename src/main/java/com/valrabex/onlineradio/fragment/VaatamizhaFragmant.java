/*
 * Shows a web portal inside a WebView with JavaScript enabled, while keeping the host activity in
 * portrait. MyWebViewClient checks each navigation and decides where it opens. file: URLs and
 * pages on the portal host or its subdomains load in the WebView. Any other URL goes to the system
 * as an ACTION_VIEW intent, and the WebView does not load it. If no app can open that URL, the
 * exception is printed and the navigation stays cancelled.
 */
package com.valrabex.onlineradio.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.valrabex.onlineradio.R;

public class VaatamizhaFragmant extends Fragment {

    View rootView;
    WebView web_view;

    public VaatamizhaFragmant() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vaatamizha_layout, container, false);


        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        web_view=rootView.findViewById(R.id.vaa_web);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new MyWebViewClient());
        web_view.loadUrl("http://portal.example");


        return rootView;
    }


    /**
     * The host test is case-insensitive and accepts the bare portal host or any name ending in a
     * dot plus that host.
     */
    class MyWebViewClient extends WebViewClient
    {
        // Local files and the site's own pages stay in the WebView; other links open externally
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // For opaque URIs such as mailto: links, getHost returns null, so the null check sends
            // them to the external path.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // For example, a link whose host is news.portal.example ends with ".portal.example"
            // and stays in the WebView, while otherportal.example neither equals the portal host
            // nor ends with the dotted suffix, so it opens externally.
            if (url.startsWith("file:") || (host != null && (host.equalsIgnoreCase("portal.example") || host.toLowerCase().endsWith(".portal.example")))) {
                // Returning false lets the WebView load the URL itself.
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returning true tells the WebView that the URL has been handled, so it does not load
            // it even when no activity was found.
            return true;
        }
    }
}
