package com.lanlaza.app.apis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NexVASTWebViewClient extends WebViewClient {
    Context mContext;

    NexVASTWebViewClient(Context context) {
        mContext = context;
    }

    /**
     * Every navigation is handed to an external viewer. Returning true keeps the WebView on its
     * current page, also when no app handles the link.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

        return true;
    }
}
