// Stand-in for the web view ad blocker library, which no registry here serves. A request is an ad when its host,
// or a domain above it, is in a small built-in list, so there is nothing to load or set up.
package com.monstertechno.adblocker;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdBlockerWebView {
	private static final Set<String> AD_HOSTS = new HashSet<>(Arrays.asList(
			"doubleclick.net", "googlesyndication.com", "googleadservices.com", "adservice.google.com",
			"ads.yahoo.com", "adnxs.com", "taboola.com", "outbrain.com"));

	public static class init {
		/**
		 * The library reads its host list during init; in this stub, init and initializeWebView do
		 * nothing.
		 */
		public init(Context context) {
		}

		public void initializeWebView(WebView webView) {
		}
	}

	public static boolean blockAds(WebView view, String url) {
		String host = Uri.parse(url).getHost();
		while (host != null) {
			if (AD_HOSTS.contains(host)) {
				return true;
			}
			int dot = host.indexOf('.');
			host = dot < 0 ? null : host.substring(dot + 1);
		}
		return false;
	}
}
