/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the client that an ad's web view reports its page loads to.
 */
package io.presage.mraid.webview;

import android.webkit.WebViewClient;

public class WebViewClientAdapter extends WebViewClient {
}
