/*
 * Second page of the guide pager; it only inflates fragment_guide_two with no parent, leaves
 * attaching it to the fragment manager, and holds no state or listeners.
 */
package com.calvizo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvizo.filetransfer.R;

/**
 * Second page of the guide: a picture.
 */
public class GuideTwoFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_two, null);
	}
}
