/*
 * Inflates the footer layout and loads one banner ad into its AdView each time the view is
 * created; FragContent's start button and MainActivity place it in the advert frame. When
 * content_app.boolTestDevices is set, every id in content_app.testdevices is registered on the
 * request before it is built.
 */
package com.garnofen.australianroadrights;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FragAdvert extends Fragment {	
	private View objContainer;
	int mCurrentPosition = -1;
	static final String ARG_POSITION = "position";
	  String[] arrDevices= {"69D07C3E5DDDF6FFD99083108E00C511","BFD7ABF470213B519949850F3BC63347"};
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Restore the saved position if the activity was recreated.
	    if (savedInstanceState != null)
	    {
	    	// getInt returns 0 when the key is absent, so a saved state without it sets the
	    	// position to 0, not -1.
	    	mCurrentPosition = savedInstanceState.getInt(ARG_POSITION);
	    }

	    // Inflate the layout for this fragment
	    View v = inflater.inflate(R.layout.footer, container, false);
	    objContainer = v;

	    // Build and load the ad request, registering test devices when enabled
	    AdView adView = (AdView) v.findViewById(R.id.fragAdvert_Ad);
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		if(content_app.boolTestDevices)
		{
			for(int l = 0;l<content_app.testdevices.length;l++)
			{
				adBuilder.addTestDevice(content_app.testdevices[l]);			
			}
		}

		AdRequest adRequest = adBuilder.build();
		adView.loadAd(adRequest);
		// Edits the existing params object in place to stretch the ad across the parent's width.
		adView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		
	    return v;
	  }
}
