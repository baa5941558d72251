// Stand-in for the Crosswalk-era Cordova's web view: the XWalkView of an app's pages.
package org.apache.cordova;

import android.content.Context;

import org.xwalk.core.XWalkView;

public class CordovaWebView extends XWalkView {
	public CordovaWebView(Context context) {
		super(context);
	}
}
