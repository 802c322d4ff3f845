package com.ixrilio.mmpro;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the aphorism and remedy pages; the framework's defaults serve them.
 */
public class MyWebChromeClient extends WebChromeClient {
}
