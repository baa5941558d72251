/*
 * Hosts a Cordova web view showing one material page, built from the materialId, title and token
 * extras of the starting intent. The action bar shows the title with a transparent icon and an up
 * arrow that closes the activity. MaterialWebViewClient decides navigations and calls back
 * onExitMaterial or onOpenExternalPage, which opens a WebActivity with the URL in its request
 * extra.
 */
package org.obnenex.activity.material;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.obnenex.R;
import org.obnenex.activity.web.WebActivity;
import org.obnenex.util.SimpleURL;

public class MaterialActivity extends CordovaActivity {
	public static final String MATERIAL_PAGE = "https://tube.obnenex.org/m/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setBooleanProperty("ShowTitle", true);
		
		super.onCreate(savedInstanceState);
		
		super.init();
				
		Intent intent = getIntent();
		String materialId = intent.getStringExtra("materialId");
		String title = intent.getStringExtra("title");
		String token = intent.getStringExtra("token");
		
		styleActionBar(title);

		String url = createMaterialUrl(materialId, token);		
				
		loadUrl(url);
	}

	/**
	 * Cordova calls this when creating its web view, so loads in this activity go through
	 * MaterialWebViewClient.
	 */
	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
		return new MaterialWebViewClient(this, webView);
	}
	
	private void styleActionBar(String title) {
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getActionBar().setTitle(title);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret;
        
        if (item.getItemId() == android.R.id.home) {
        	onExitMaterial();
        	ret = true;
        }
        else
        	ret = super.onOptionsItemSelected(item);
        
        return ret;
    }	
		
	/**
	 * Builds MATERIAL_PAGE followed by the material id, then query parameters lt carrying the
	 * token, caller=tablet and cb from the codebase string resource; encoding is left to
	 * SimpleURL.
	 */
	private String createMaterialUrl(String materialId, String token) {
		SimpleURL url = new SimpleURL(MATERIAL_PAGE);
		url.appendString(materialId);
		url.appendQueryParam("lt", token);
		url.appendQueryParam("caller", "tablet");
		url.appendQueryParam("cb", getString(R.string.codebase));
		return url.toString();
	}
	
	public void onExitMaterial() {
		finish();
	}
	
	public void onOpenExternalPage(String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("request", url);
		startActivity(intent);
	}	
}
