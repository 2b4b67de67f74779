/*
 * Shows the app's pages in one WebView and handles the navigation calls those pages make. It needs
 * the fragment tagged "fragHeader" to have its view already, because it reads the title TextView
 * from it. It then shows the splash page or the main menu, depending on the activity's app_Splash
 * flag. The splash's start button clears and saves that flag, adds the advert and switches to the
 * menu. The menu exposes this fragment to page JavaScript, whose jsCall_ methods change the page
 * and title on the UI thread.
 */
package com.garnofen.australianroadrights;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FragContent extends Fragment {
	private WebView cntWebView;
	private RelativeLayout hdrLayout;
	private FragHeader hdrFrag;
	private TextView hdrTextView;
	private View objContainer;
	int mCurrentPosition = -1;
	static final String ARG_POSITION = "position";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Restore the saved position if the activity was recreated.
		if (savedInstanceState != null)
		{
			mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
		}

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.content, container, false);
		objContainer = v;

		MainActivity actMain = (MainActivity) this.getActivity();
		cntWebView = (WebView) v.findViewById(R.id.fragContent_Display);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragHeader hdrFrag = (FragHeader) fm.findFragmentByTag("fragHeader");
		// Kept for the JavaScript calls, which rename the header as they change pages.
		hdrTextView = (TextView) hdrFrag.getView().findViewById(R.id.fragHeader_Container).findViewById(R.id.fragHeader_Text);

		if(actMain.app_Splash)
		{
			contentSplash();
		}
		else
		{
			contentMainMenu();
		}
		return v;
	}



	public void contentSplash() {

		WebView tmpWeb = (WebView) objContainer.findViewById(R.id.fragContent_Display);
		tmpWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// The page may report 100 more than once; the button is added only the first time.
				if(progress==100 && objContainer.findViewById(100001) == null)
				{
					// The button is created only after the splash HTML has loaded, and its id
					// 100001 lets the progress check and the click handler find it.
					RelativeLayout tmpLayout = (RelativeLayout) objContainer.findViewById(R.id.fragContent_Container);

					Button tmpBtn = new Button(tmpLayout.getContext());
					tmpBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					tmpBtn.setText("Start Application");
					tmpBtn.setId(100001);
					tmpLayout.addView(tmpBtn);

					RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams) tmpBtn.getLayoutParams();
					tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tmpParams.addRule(RelativeLayout.BELOW, tmpWeb.getId());

					tmpBtn.setLayoutParams(tmpParams);
					tmpBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setEnabled(false);
							MainActivity tmpAct = (MainActivity) FragContent.this.getActivity();

							// Collapses the WebView to 20 pixels; contentMainMenu's progress
							// handler restores WRAP_CONTENT when the menu finishes loading, so the
							// new page sets the height.
							tmpWeb.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,20));

							// Saving false here makes later launches skip the splash and add the
							// advert at once; commit writes it synchronously.
							SharedPreferences tmpPrefs = tmpAct.getSharedPreferences("com.garnofen.australianroadrights",MainActivity.MODE_PRIVATE);
							tmpPrefs.edit().putBoolean("com.garnofen.australianroadrights.showsplash", false).commit();
							tmpAct.app_Splash = false;
							FragmentTransaction fragTrans = tmpAct.getSupportFragmentManager().beginTransaction();
							fragTrans.replace(R.id.fragAdvert_Frame,new FragAdvert(),"fragAdvert");
							fragTrans.commit();
							//execute pending so it has a chance to run.
							tmpAct.getSupportFragmentManager().executePendingTransactions();
							Button tmpButton = (Button) FragContent.this.getView().findViewById(100001);
							RelativeLayout layout = (RelativeLayout) objContainer.findViewById(R.id.fragContent_Container);
							layout.removeView(tmpButton);
							// Installs a new WebChromeClient, so this splash progress handler
							// stops running.
							FragContent.this.contentMainMenu();
						}});
				}
			}
		});
		tmpWeb.loadData(content_app.pages[0], "text/html", "utf-8");
	}

	/**
	 * iID picks both the asset folder and the header title, and iFile is the page number. For
	 * example, iID 2 and iFile 5 load 5.html from sections_folder[2] and show sections_names[2].
	 * An out-of-range iID throws on the UI thread.
	 */
	@JavascriptInterface
	public void jsCall_States(final int iID,final int iFile)
	{
		// Bridge methods are called on a WebView background thread, but the WebView and TextView
		// may only be changed on the UI thread.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				cntWebView.loadUrl("file:///android_asset/" + content_app.sections_folder[iID] + "/"+ iFile +".html");
				hdrTextView.setText(content_app.sections_names[iID]);
			}
		});
	}

	@JavascriptInterface
	public void jsCall_Menu()
	{
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				cntWebView.loadUrl("file:///android_asset/menu.html");
				hdrTextView.setText("Main Menu");
			}
		});
	}

	/**
	 * Opens sSite in whatever app handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException if none does.
	 */
	@JavascriptInterface
	public void jsCall_Website(final String sSite)
	{
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Intent websiteIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(sSite));
				startActivity(websiteIntent);
			}
		});
	}

	/**
	 * Called from onCreateView when the splash is off, and from the start button after it is
	 * pressed.
	 */
	public void contentMainMenu()
	{
		final WebView tmpWebView = (WebView) objContainer.findViewById(R.id.fragContent_Display);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragHeader fragTmpHeader = (FragHeader) fm.findFragmentByTag("fragHeader");
		TextView tmpTv = (TextView) fragTmpHeader.getView().findViewById(R.id.fragHeader_Container).findViewById(R.id.fragHeader_Text);
		tmpTv.setText("Main Menu");
		// Expose this fragment to the page's JavaScript
		tmpWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the jsCall_ methods through the global name fragContent.
		tmpWebView.addJavascriptInterface(this,"fragContent");
		tmpWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// This client stays installed, so every page that finishes loading gets
				// WRAP_CONTENT height, including pages opened by jsCall_States or jsCall_Menu.
				if(progress==100)
				{
					tmpWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				}
			}
		});
		tmpWebView.loadUrl("file:///android_asset/menu.html");

	}
}
