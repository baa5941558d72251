package org.obnenex.activity.material;

import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.xwalk.core.XWalkView;

public class MaterialWebViewClient extends CordovaWebViewClient {
	private static final String TAG = "MaterialWebViewClient";

	private MaterialActivity activity;

	public MaterialWebViewClient(MaterialActivity activity, CordovaWebView webView) {
		super(activity, webView);		
		this.activity = activity;
	}
	
	@Override
	public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
		if (url.startsWith("assets://")) {
			String localResource = url.substring(9);
			try {
				InputStream is =  activity.getAssets().open(localResource);
				// Null MIME type and encoding are passed. On a read failure the request falls
				// through to the default handling.
				return new WebResourceResponse(null, null, is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return super.shouldInterceptLoadRequest(view, url);
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) 
    {
    	// True tells the web view not to load the URL itself, including after an external page was
    	// opened.
    	boolean ret = true;
    	
    	Log.w(TAG, url);
    	
		try {
			URL u = new URL(url);
			String path = u.getPath();

			if (path.endsWith("material/exit")) {		
				Log.w(TAG, "exit material");
				activity.onExitMaterial();
				return true;
			}			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
				    	
    	if (!url.startsWith(MaterialActivity.MATERIAL_PAGE)) {
    		Log.w(TAG, "Open external");
    		activity.onOpenExternalPage(url);
    	}    		
    	else
    		ret = super.shouldOverrideUrlLoading(view, url);
    	
    	return ret;
    }  			
}
