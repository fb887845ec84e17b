// Stand-in for App Inventor's WebViewer: a web page in an Android WebView.
package com.google.appinventor.components.runtime;

import android.webkit.WebView;

public class WebViewer extends AndroidViewComponent {
    private String homeUrl;

    public WebViewer(ComponentContainer container) {
        super(container, new WebView(container.$context()));
    }

    public void HomeUrl(String url) {
        // Only stored here; App Inventor's WebViewer also loads the page.
        homeUrl = url;
    }

    public void GoToUrl(String url) {
        ((WebView) view).loadUrl(url);
    }
}
