/*
 * Inflates the header layout whose title FragContent later changes, and sizes that title from the
 * screen density.
 */
package com.garnofen.australianroadrights;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragHeader extends Fragment {	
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
		View v = inflater.inflate(R.layout.header, container, false);
		objContainer = v;

		float dp = getResources().getDisplayMetrics().density;
		dp = dp * 16;
		
		TextView hdr_TextView = (TextView) v.findViewById(R.id.fragHeader_Text);
		// Density times 16 times 1.2, cut to an int and read as scaled pixels; a density of 2.0
		// gives 38.4, so the title is 38 sp.
		hdr_TextView.setTextSize((int)(dp*1.2));
		
		return v;
	}
}
