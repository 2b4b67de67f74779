package com.garnofen.australianroadrights;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class MainActivity extends ActionBarActivity {

	String strActCurrent = "splash";
	String app_Page = "splash";
	boolean app_Splash = true;

	public void app_Init()
	{
		// Defaults to true, so the splash shows on first run until its button stores false.
		app_Splash = getSharedPreferences("com.garnofen.australianroadrights",MainActivity.MODE_PRIVATE).getBoolean("com.garnofen.australianroadrights.showsplash",true);
		this.setContentView(R.layout.lay_main);
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// The header is placed before the content, because FragContent.onCreateView looks the
		// header up by tag. executePendingTransactions below makes all the fragments exist before
		// this method returns.
		ft.replace(R.id.fragHeader_Frame, new FragHeader(),"fragHeader");
		ft.replace(R.id.fragContent_Frame, new FragContent(),"fragContent");
		if(!app_Splash)
		{
			ft.replace(R.id.fragAdvert_Frame, new FragAdvert(),"fragAdvert");
		}
		ft.commit();
		this.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Swaps in a fresh ad fragment so the ad is rebuilt for the new configuration. No tag is given
	 * here, unlike app_Init.
	 */
	public void app_handle_changes()
	{
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragAdvert_Frame, new FragAdvert());
		ft.commit();
		this.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * getPackageInfo throws when the Facebook app is absent, and the catch then falls back to the
	 * web page.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		 Intent intent;
		   try {
		       context.getPackageManager()
		           .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
		       intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000")); //Trys to make intent with FB's URI
		   } catch (Exception e) {
		       intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));  //catches and opens a url to the desired page
		   }
		   return intent;
		}
	
	@Override
	public void onBackPressed() {
		WebView tmpWebView = (WebView) this.findViewById(R.id.fragContent_Display);
		
		String webUrl = tmpWebView.getUrl();
		
		// Go back in the web history unless the menu page is showing
		if (tmpWebView != null && tmpWebView.canGoBack() && !webUrl.toLowerCase().contains("menu.html")) {
			// The height is shrunk, then restored, so the WebView re-measures for the previous
			// page.
			tmpWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,20));
			tmpWebView.goBack();
			tmpWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		    return;
		}
		// Otherwise fall back to the default system behavior
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments are created only on a fresh start; on recreation the FragmentManager restores
		// the existing ones, which still need the layout's frames and the stored splash choice.
		if (savedInstanceState == null)
		{
			app_Init();
		}
		else
		{
			app_Splash = getSharedPreferences("com.garnofen.australianroadrights",MainActivity.MODE_PRIVATE).getBoolean("com.garnofen.australianroadrights.showsplash",true);
			this.setContentView(R.layout.lay_main);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch(id)
		{
			case R.id.action_settings3:
			{
				Intent facebookIntent = getOpenFacebookIntent(this);  
				startActivity(facebookIntent);  

				break;
			}
			case R.id.action_settings2:
			{
				Intent websiteIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.appmaker.example"));
				startActivity(websiteIntent);

				break;
			}
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the current activity id
		outState.putString("activity_id", strActCurrent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore the current activity id
		strActCurrent = savedInstanceState.getString("activity_id");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {      //called when the device configuration changes
		super.onConfigurationChanged(newConfig);

		// Skipped during the splash, when the ad frame has no fragment yet.
		if(!this.app_Splash)
		{
			WebView tmpWebView = (WebView) this.findViewById(R.id.fragContent_Display);
			tmpWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,20));
			app_handle_changes();
			tmpWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
	} 
}
