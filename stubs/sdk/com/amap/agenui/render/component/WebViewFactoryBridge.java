/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.component;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Bridge to the WebView provider's factory, as app.delegate.TaggedDelegate implements it.
 */
public interface WebViewFactoryBridge {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    StaticsBoundaryInterface getStatics();

    String[] listFeatures();
}
