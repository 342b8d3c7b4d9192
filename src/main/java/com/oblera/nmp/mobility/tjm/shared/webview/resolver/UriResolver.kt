package com.oblera.nmp.mobility.tjm.shared.webview.resolver

/**
 * Decides how a web page of the vehicle flows (WebViewFragment's pages, such as the ad input's guide) handles a link;
 * the vehicle ad input's module picks one per flavor (C2X_GUIDE_RESOLVER). Its page's content holds the calls.
 */
interface UriResolver
