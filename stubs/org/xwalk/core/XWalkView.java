// Stand-in for Crosswalk's XWalkView, a web renderer that is not rebuilt here: it hands on to
// the platform's android.webkit.WebView.
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * Crosswalk's own XWalkView is not a platform WebView.
 */
public class XWalkView extends WebView {
	public XWalkView(Context context) {
		super(context);
	}
}
