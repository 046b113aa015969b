// Stand-in for the web view ad blocker library, which no registry here serves: the answer to a blocked request.
package com.monstertechno.adblocker.util;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

public class AdBlocker {

	public static WebResourceResponse createEmptyResource() {
		return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
	}
}
